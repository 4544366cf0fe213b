/*
 * The int values that ReportConfig.Builder.setReportDomainType accepts. With SOURCE retention the
 * annotation is dropped from class files, so it serves only static checks on arguments.
 */
package com.bytedance.apm.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportDomainTypeInf {
    /**
     * Only these four values change the URL lists in setReportDomainType; any other int leaves
     * them as they are.
     */
    int REPORT_DOMAIN_TYPE_DEFAULT = 0;

    int REPORT_DOMAIN_TYPE_CN = 1;

    int REPORT_DOMAIN_TYPE_OVERSEA = 2;

    int REPORT_DOMAIN_TYPE_SG = 3;
}
