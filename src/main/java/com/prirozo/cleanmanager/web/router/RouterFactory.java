/*
 * Maps integer route keys to newly built routers. Each route backed by metadata gets a fresh
 * WebRouteMetaData, so its fields are copied at the moment getRouter runs; routes built without
 * metadata take none. An unknown key yields null, which the web activity treats as nothing to
 * show.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.common.WebRouteMetaData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RouterFactory {

    /**
     * Keys run from 0x100 (256) to 0x10c (268) and travel as intent extras; none equals -1, the
     * marker the web activity uses for an absent extra.
     */
    public static final int ROOM_STATUS = 0x100;
    public static final int MOBILE_ACCOUNT = 0x101;
    public static final int STAFF = 0x102;
    public static final int CHANGE_PWD = 0x103;
    public static final int TERMS_AND_CONDITIONS = 0x104;
    public static final int PRIVACY_POLICY = 0x105;
    public static final int PAY_OVERDUE_INVOICE = 0x106;
    public static final int REPORT_REFUND = 0x107;
    public static final int FINANCIAL_REPORT = 0x108;
    public static final int LAUNDRY_CARD = 0x109;
    public static final int FORGET_PASSWORD = 0x10a;
    public static final int CHECK_STATE = 0x10b;
    public static final int BILLING = 0x10c;

    /**
     * Holder class: the instance is created when getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static final class SingleTon {
        private static final RouterFactory INSTANCE = new RouterFactory();
    }

    public static RouterFactory getInstance() {
        return SingleTon.INSTANCE;
    }

    private RouterFactory() {
    }

    /**
     * Builds a new router on every call with nothing cached; keys outside the listed constants
     * fall through the switch with router still null.
     */
    public Router getRouter(@RouterKey int key) {
        Router router = null;
        switch (key) {
            case ROOM_STATUS:
                router = new RoomStatusRouter(new WebRouteMetaData());
                break;
            case MOBILE_ACCOUNT:
                router = new MobileAccountBaseRouter(new WebRouteMetaData());
                break;
            case STAFF:
                router = new StaffRouter(new WebRouteMetaData());
                break;
            case CHANGE_PWD:
                router = new ChangePasswordBaseRouter(new WebRouteMetaData());
                break;
            case TERMS_AND_CONDITIONS:
                router = new TermsConditionsRouter();
                break;
            case PRIVACY_POLICY:
                router = new PrivacyPolicyRouter();
                break;
            case PAY_OVERDUE_INVOICE:
                router = new PayOverdueInvoiceRouter(new WebRouteMetaData());
                break;
            case REPORT_REFUND:
                router = new ReportRefundRouter(new WebRouteMetaData());
                break;
            case FINANCIAL_REPORT:
                router = new FinancialReportRouter(new WebRouteMetaData());
                break;
            case LAUNDRY_CARD:
                router = new LaundryCardRouter(new WebRouteMetaData());
                break;
            case FORGET_PASSWORD:
                router = new ForgetPasswordRouter();
                break;
            case CHECK_STATE:
                router = new CheckStateRouter(new WebRouteMetaData());
                break;
            case BILLING:
                router = new BillingRouter(new WebRouteMetaData());
                break;
        }
        return router;
    }

    /**
     * Marker for parameters and fields that hold a route key; source retention drops it at compile
     * time, so it enforces nothing at run time.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RouterKey {
    }
}
