/*
 * Decides, for each request, whether it may go on down the filter chain, based on configuration,
 * the caller's identity and API grants. The check is skipped when the permission filter is
 * switched off or the URI is configured as ignored. Otherwise the request passes when
 * authorization is disabled, the inner header is accepted or the user is a super user. Remaining
 * requests with an account or client id are checked by the platform grant service. Each decision
 * reached after the ignore check is recorded with status Y or N, except the anonymous refusal, and
 * refusals end with a 401 whose body is the result's string form.
 */
package com.lc.ibps.cloud.oauth.client.filter;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.config.AuthorizationConfig;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.api.IAuthApiGrantService;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;

public class PermissionValidatorFilter extends AbstractFilter implements Ordered {

    @Autowired
    protected AuthorizationConfig authorizationConfig;

    @Autowired
    protected IAuthApiGrantService authApiGrantService;
    /**
     * Makes the actual grant decision, while the common service above only records invocations.
     */
    @Autowired
    protected com.lc.ibps.platform.api.IAuthApiGrantService platformAuthApiGrantService;

    @Override
    public int getOrder() {
        // Position among Ordered components; lower values sort earlier, so this filter ranks after
        // any with values below 30.
        return 30;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        logger.debug("permissionValidatorFilter initial.");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // Request encoding must be set before parameters are read, and response encoding before
        // getWriter, so the 401 body is written as UTF-8.
        httpRequest.setCharacterEncoding("UTF-8");
        httpResponse.setCharacterEncoding("UTF-8");

        String uri = httpRequest.getRequestURI(); // 请求uri
        String clientIp = RequestUtil.getIpAddr(httpRequest);

        // Ignored paths return here without an invoke record, unlike the later bypasses.
        if (!authorizationConfig.isPermissionFilterEnable() || authorizationConfig.isIgnorePermissionUrl(uri)) {
            logger.trace("requestURI {} is ignore.", uri);
            chain.doFilter(request, response);
            return;
        }
        logger.debug("authorization enable is {}.", authorizationConfig.isEnable());
        logger.debug("oauth client validate permission filter, request id: {}.", ContextUtil.getId());
        logger.debug("oauth client validate permission filter, thread id: {}.", Thread.currentThread().getId());
        logger.debug("oauth client validate permission filter, request path: {}.", uri);
        // Headers are walked on every checked request even when trace output is off; only the log
        // call is suppressed.
        Enumeration<String> headers = httpRequest.getHeaderNames();
        while (headers.hasMoreElements()) {
            String headerName = headers.nextElement();
            logger.trace("All header include {} = {}.", headerName, httpRequest.getHeader(headerName));
        }

        String clientId = ContextUtil.getCurrentClientId();
        logger.debug("authorization clientId is {}.", clientId);
        String account = ContextUtil.getCurrentUserAccount();
        logger.debug("authorization account is {}.", account);
        // 从内部接口调用不验证
        String fromInner = httpRequest.getHeader("X-Authorization-inner"); // 来自内部接口的调用，不验证 账号或者clientId
        logger.debug("oauth client validate permission filter, from inner is {}.", fromInner);
        // The inner header is read as-is; whether a missing header is accepted depends on isInner.
        if (!authorizationConfig.isEnable() || authorizationConfig.isInner(fromInner)) {// 不开启鉴权或者请求头有内部密钥
            logger.debug("execute next filter.");
            this.logApiInvoke(uri, clientId, account, clientIp, "Y");
            chain.doFilter(request, response);
            return;
        }
        // 验证权限
        // 1、管理员可以访问所有接口
        if (ContextUtil.isSuper()) { // 超级用户不做鉴权
            logger.debug("Super user ignore authorization.");
            this.logApiInvoke(uri, clientId, account, clientIp, "Y");
            chain.doFilter(request, response);
            return;
        }
        // 2、验证用户 api权限
        if (StringUtil.isNotBlank(account)) { // 用户权限验证
            hasGrant(request, response, chain, httpResponse, uri, clientId, account, clientIp);
            return;
        }
        // 3、验证client api权限
        if (StringUtil.isNotBlank(clientId)) {
            hasGrant(request, response, chain, httpResponse, uri, clientId, account, clientIp);
            return;
        }
        // 没有clientId也没有账号
        // 4、非法访问
        response(httpResponse);
    }

    /**
     * Stamps the record with the current time and hands it to the common grant service, once per
     * decided request.
     */
    private void logApiInvoke(String uri, String clientId, String account, String clientIp, String status) {
        AuthApiInvokePo po = new AuthApiInvokePo();
        po.setUri(uri);
        po.setClientKey(clientId);
        po.setAccount(account);
        po.setCreateTime(new Date());
        po.setIp(clientIp);
        po.setStatus(status);
        authApiGrantService.logApiInvoke(po);
    }

    /**
     * 校验api授权，有授权则放行，否则返回401
     */
    private void hasGrant(ServletRequest request, ServletResponse response, FilterChain chain,
                          HttpServletResponse httpResponse, String uri, String clientId, String account, String clientIp) throws IOException, ServletException {
        // Access needs both a successful call and a true result; a failed call counts as a
        // refusal.
        APIResult<Boolean> apiResult = platformAuthApiGrantService.hasApiGrant(uri, clientId, account);
        if (apiResult.isSuccess() && apiResult.getData()) {
            this.logApiInvoke(uri, clientId, account, clientIp, "Y");
            chain.doFilter(request, response);
        } else {
            this.logApiInvoke(uri, clientId, account, clientIp, "N");
            // A non-empty limit variable switches the refusal to the limit-specific state, so
            // callers can tell a rate limit from a missing grant.
            if (BeanUtils.isEmpty(apiResult.getVariable("limit"))) {
                response(httpResponse);
            } else {
                response(httpResponse, StateEnum.ILLEGAL_PERMISSION_LIMIT.getCode(), StateEnum.ILLEGAL_PERMISSION_LIMIT.getText());
            }
        }
    }

    private void response(HttpServletResponse httpResponse) throws IOException {
        response(httpResponse, StateEnum.ILLEGAL_PERMISSION.getCode(), StateEnum.ILLEGAL_PERMISSION.getText());
    }

    /**
     * The chain is not continued here, so nothing downstream runs; the status is set before the
     * writer is used so it is sent with the body.
     */
    private void response(HttpServletResponse httpResponse, int state, String cause) throws IOException {
        APIResult<Void> result = new APIResult<Void>();
        result.setState(state);
        result.setCause(cause);
        logger.warn("response {}, state {}, cause {}.", HttpServletResponse.SC_UNAUTHORIZED, state, cause);
        httpResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED); // 401
        httpResponse.getWriter().print(result.toString());
    }

}
