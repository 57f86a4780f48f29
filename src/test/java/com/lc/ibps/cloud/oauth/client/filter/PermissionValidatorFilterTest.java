/*
 * Drives the whole application through MockMvc and checks how the permission filter treats ignored
 * URLs, internal keys, super users, granted accounts and clients with a call limit. A refused
 * request is expected to get HTTP 401 with the StateEnum code in the JSON state field. A request
 * that is let through is expected to end in 404. Grants, limits and call counts come from the
 * running grant service.
 */
package com.lc.ibps.cloud.oauth.client.filter;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.lc.ibps.api.base.constants.StateEnum;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Sets the inner key to "k", so a header X-Authorization-inner: k counts as an internal call.
 */
@SpringBootTest(properties = "authorization.inner-key=k")
@AutoConfigureMockMvc
class PermissionValidatorFilterTest {

    @Autowired
    private MockMvc mvc;

    /**
     * With no header pair the request goes out bare; otherwise header[0] becomes the suffix of an
     * X-Authorization- header with value header[1]. A null refused means the call should pass, so
     * only the 404 status is checked.
     */
    private void check(String uri, StateEnum refused, String... header) throws Exception {
        mvc.perform(header.length == 0 ? get(uri) : get(uri).header("X-Authorization-" + header[0], header[1]))
                .andExpect(status().is(refused == null ? 404 : 401))
                .andExpect(refused == null ? result -> { } : jsonPath("$.state").value(refused.getCode()));
    }

    @Test
    void nobodyIsRefusedUnlessUrlIgnored() throws Exception {
        check("/public/x", null);
        check("/api/x", StateEnum.ILLEGAL_PERMISSION);
    }

    @Test
    void innerCallAndSuperUserPass() throws Exception {
        check("/api/x", null, "inner", "k");
        check("/api/x", StateEnum.ILLEGAL_PERMISSION, "inner", "1");
        check("/api/x", null, "super", "true");
    }

    @Test
    void userPassesOnlyGrantedUri() throws Exception {
        check("/api/orders/1", null, "account", "alice");
        check("/api/reports", StateEnum.ILLEGAL_PERMISSION, "account", "alice");
    }

    @Test
    void clientRefusedOnceLimitUsedUp() throws Exception {
        // Depends on call order and on one Spring context kept across requests: the first two
        // calls pass, and the third is expected to hit app1's limit.
        check("/api/reports", null, "clientId", "app1");
        check("/api/reports", null, "clientId", "app1");
        check("/api/reports", StateEnum.ILLEGAL_PERMISSION_LIMIT, "clientId", "app1");
    }

}
