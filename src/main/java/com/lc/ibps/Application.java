/*
 * Starts the Spring Boot application and registers PermissionValidatorFilter as a bean, which
 * Spring Boot can then place in the servlet filter chain.
 */
package com.lc.ibps;

import com.lc.ibps.cloud.oauth.client.filter.PermissionValidatorFilter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    @Bean
    public PermissionValidatorFilter permissionValidatorFilter() {
        return new PermissionValidatorFilter();
    }

}
