/*
 * Base class for servlet filters that gives each one a logger.
 */
package com.lc.ibps.cloud.oauth.client.filter;

import javax.servlet.Filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFilter implements Filter {

    /**
     * getClass resolves to the concrete subclass, so log lines carry the subclass name.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

}
