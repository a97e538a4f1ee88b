/*
 * Holds the server root addresses the SDK can point its REST clients at, as string constants on an
 * interface. Each address ends with a slash, so a relative endpoint path can be appended directly.
 * Three arrays group the constants by role: general API roots, classification roots, and login
 * roots. The arrays only reference the single constants, so a changed address shows up in every
 * array that lists it.
 */
package alrelio.consumer.mirrortestsdk.common.constants;

public interface RestClientConstants {

    /**
     * Interface fields are implicitly public static final, and String literals are compile-time
     * constants, so callers inline these values: after editing one, recompile every class that
     * reads it.
     */
    String PROD_SERVF_IN = "https://node-prod.example/coreapiv5/v5/";
    /**
     * The classify_v9 roots across staging, local, production and demo hosts are the entries
     * collected in CRACKD_URLS; the get_config roots pair with them by host.
     */
    String UAT_CRACK_SCREEN_V9 = "https://classifier-staging.example/crackd_demo/classify_v9/";
    String LOCAL_CRACK_SCREEN_V9 = "https://local-web.example/crackd-api/classify_v9/";
    String CRACKD_PROD_V9 = "https://classifier.example/classify_v9/";
    /**
     * The plain http entries on private addresses only resolve from inside the same network.
     */
    String LOCAL_CRACKD_HTTP = "http://172.21.0.27:8000/classify_v9/";
    String CARCKD_WEB_DEMO_V3 = "https://demo-v3.example/crackd/classify_v9/";
    String CRACKD_CONFIG_PROD = "https://classifier.example/get_config/";
    String LOCAL_CRACKD_CONFIG = "https://local-web.example/crackd-api/get_config/";
    String LOCAL_CRACKD_CONFIG_HTTP = "http://172.21.0.27:8000/get_config/";
    String CARCKD_CONFIG_WEB_DEMO_V3 = "https://demo-v3.example/crackd/get_config/";
    String UAT_CRACK_CONFIG = "https://classifier-staging.example/crackd_demo/get_config/";
    String AIRTEL_PROD_SERV = "https://node-prod.example/sdkApi/api/";
    String UAT_AIRTEL = "https://uat-v2.example/sdkapi/api/";
    String EU_UAT = "https://uat-eu.example/coreapi/api/";
    String US_UAT = "https://uat-us.example/coreapi/api/";
    String WEB_DEMO = "https://demo-v2.example/coreapi/api/";
    String WEB_DEMO_V3 = "https://demo-v3.example/coreapi/api/";
    String DEMO_NODE_TECH = "https://demo-node.example/coreapi/api/";
    String DEMO_SERVF_IN_3013 = "http://demo-server.example:3013/api/";
    String DEMO_SERVF_IN_5001 = "http://demo-server.example:5001/api/";
    String DEMO_SERVF_IN_9002 = "http://demo-server.example:9002/api/";
    String DEMO_SERVF_IN_9010 = "http://demo-server.example:9010/api/";
    String DEMO_SERVF_IN_9031 = "http://demo-server.example:9031/api/";
    String BHARATI_UAT = "https://partner-a-uat.example/coreapi/api/";
    String SAMSUNG_GLOBAL_LOGIN = "https://partner-b-login.example/";
    String CLIENT_UAT_V4 = "https://uat-client.example/coreapi/api/";
    String CLIENT_STAG = "https://client-staging.example/coreapi/api/";
    String CLIENT_STAG_SAMSUNG = "https://client-partner-b.example/coreapi/api/";
    String CLIENT_STAG_SERVIFYCARE = "https://client-care.example/CoreApi/api/";

    String CLIENT_UAT_V3 = "https://uat-v2.example/coreapi/api/";
    String CLIENT_UAT_V2 = "https://uat-v2.example/api/";

    String CLIENT_UAT = "https://uat-workshop.example/coreApiWorkshop/api/";
    /**
     * The LOCAL_STAGING_ entries share one host and differ by port and path; the number in each
     * name is meant to identify the instance.
     */
    String LOCAL_STAGING_SERVF_IN_9084 = "http://172.21.3.28:9084/api/";
    String LOCAL_STAGING_SERVF_IN_5010 = "http://172.21.3.28:5010/api/";
    String LOCAL_STAGING_SERVF_IN_7503 = "http://172.21.3.28:7503/api/";

    String LOCAL_STAGING_SERVF_IN_8002 = "http://172.21.3.28:8002/api/";

    String LOCAL_STAGING_SERVF_IN_9922 = "http://172.21.3.28:9922/api/";

    String LOCAL_STAGING_SERVF_IN_3000 = "http://172.21.3.28:3000/api/";
    String LOCAL_STAGING_SERVF_IN_7072_V5 = "http://172.21.3.28:7072/v5/";
    String LOCAL_STAGING_SERVF_IN__7100 = "http://172.21.3.28:7170/api/";
    String LOCAL_STAGING_TRADE_IN__8022 = "http://172.21.3.28:8022/api/";
    String LOCAL_STAGING_TRADE_IN__8026 = "http://172.21.3.28:8026/api/";
    String SAMSUNG_GLOBAL_LOGIN_LOCAL = "http://172.21.3.28:5900/api/v1/";


    /**
     * Collects 22 general API roots from local staging, UAT, demo and production hosts in one
     * list, e.g. for a picker that chooses the active server; CRACKD_URLS and GLOBAL_LOGIN_URLs
     * are not part of it.
     */
    String[] BASE_URLS = new String[]{
            LOCAL_STAGING_SERVF_IN_7072_V5,
            LOCAL_STAGING_SERVF_IN__7100,
            LOCAL_STAGING_TRADE_IN__8022,
            LOCAL_STAGING_TRADE_IN__8026,
            LOCAL_STAGING_SERVF_IN_5010,
            LOCAL_STAGING_SERVF_IN_7503,
            CLIENT_UAT_V4,
            CLIENT_UAT_V3,
            CLIENT_UAT_V2,
            CLIENT_UAT,
            BHARATI_UAT,
            DEMO_SERVF_IN_3013,
            DEMO_SERVF_IN_5001,
            DEMO_SERVF_IN_9002,
            DEMO_SERVF_IN_9010,
            DEMO_SERVF_IN_9031,
            DEMO_NODE_TECH,
            WEB_DEMO,
            PROD_SERVF_IN,
            US_UAT,
            EU_UAT,
            WEB_DEMO_V3
    };

    /**
     * Collects the five classify_v9 roots, kept apart from BASE_URLS because they name a different
     * service path.
     */
    String[] CRACKD_URLS = new String[] {
            UAT_CRACK_SCREEN_V9,
            LOCAL_CRACK_SCREEN_V9,
            CRACKD_PROD_V9,
            LOCAL_CRACKD_HTTP,
            CARCKD_WEB_DEMO_V3
    };

    /**
     * Holds a single entry, the local login root.
     */
    String[] GLOBAL_LOGIN_URLs = new String[]{
            SAMSUNG_GLOBAL_LOGIN_LOCAL
    };
}
