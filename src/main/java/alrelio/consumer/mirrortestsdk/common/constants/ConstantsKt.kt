/*
 * Holds the mirror test SDK's shared compile-time values: string keys that name fields, integer
 * codes for errors, detection and test status, and numeric limits, timings and endpoints. The file
 * has only declarations and no logic. const values are inlined into each caller at compile time,
 * so a change reaches other modules only when they are recompiled. The JvmName keeps the Java
 * class name ConstantsKt instead of the default built from the file name, so Java callers write
 * ConstantsKt.BASE_URL.
 */
@file:JvmName("ConstantsKt")

package alrelio.consumer.mirrortestsdk.common.constants

import android.Manifest

const val BASE_URL = "BaseURL"
const val BLUE_SCREEN = "Screen_Blue"
const val GREEN_SCREEN = "Screen_Green"
const val RED_SCREEN = "Screen_Red"
/**
 * The leading digits run 1 through 7 across ORIGINAL, WHITE_SCREEN, WHITE_SCREEN_WITH_TEXT,
 * BLACK_SCREEN, DEFAULT_MODEL, PHONE_MODEL and FINGER_MODEL, while the three colour screens above
 * have none; all ten are the values MODEL_TYPE accepts.
 */
const val ORIGINAL = "1Original"
const val BLACK_SCREEN = "4BlackScreen"
const val WHITE_SCREEN = "2WhiteScreen"
const val WHITE_SCREEN_WITH_TEXT = "3WhiteScreenWithText"
const val FINGER_MODEL = "7Finger"
const val PHONE_MODEL = "6Phone"
const val DEFAULT_MODEL = "5Default"
/**
 * A val rather than const because const allows only primitives and String; it is one shared array
 * instance, so every reader sees the same three permission names.
 */
val MIRROR_TEST_PERMISSIONS = arrayOf(
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE
)
const val INFO = "Info"
const val INSTRUCTIONS = "Instructions"
const val ID = "id"
const val MIRROR_TEST_BASE_URL = "MirrorTestBaseURL"
const val LIGHT_SENSOR = "LightSensor"
const val DISTANCE_FROM_MIRROR = "DistanceFromMirror"
const val CREATED_DATE = "CreatedDate"
const val STEP_DESCRIPTION = "StepDescription"
const val STEP_TEXT = "StepText"
const val STEP_TITLE = "StepTitle"
const val TYPE = "Type"
const val LINK  = "Link"
/**
 * QR_CODE_ID and QrCodeID hold the same string, so either name yields the same key.
 */
const val QR_CODE_ID = "QrCodeID"
const val QrCodeID = "QrCodeID"
const val ACCELEROMETER_SENSOR_START = "AccelerometerSensorStart"
const val CAMERA_RESOLUTION = "CameraResolution"
const val ACCELEROMETER_SENSOR_CURRENT = "AccelerometerSensorCurrent"
const val CAN_RAISE_CLAIM = "CanRaiseClaim"
const val IS_LOGGEDIN = "IsLoggedIn"
const val TEMP_AUTH = "TempAuth"
const val WEB_VIEW_LINK = "WebViewLink"
const val IMG_URL = "img_url"
const val BRAND = "Brand"
const val MODEL_NO = "ModelNo"
const val BRAND_ID = "BrandID"
const val PRODUCT_ID = "ProductID"
const val PRODUCT_SUB_CATEGORY_BUCKET = "ProductSubCategorybucket"
const val BRAND_BUCKET = "BrandBucket"
const val PRODUCT_NAME = "ProductName"
const val CONSUMER_ID = "ConsumerID"
const val CONSUMER_PRODUCT_ID = "ConsumerProductID"
const val CONSUMER_SERVICE_REQUEST = "ConsumerServiceRequest"
const val CONSUMER_SERVICE_REQUEST_ID = "ConsumerServiceRequestID"
const val MIRROR_TEST_REF_ID = "MirrorTestReferenceID"
const val DOWNLOADED_UNIQUE_KEY = "DownloadedDeviceUniqueKey"
const val ALTERNATE_UNIQUE_KEY = "AlternateUniqueKey"
const val AGE_ON_NETWORK = "AgeOnNetwork"
const val CONSUMER_PRODUCT = "ConsumerProduct"
const val DEVICE = "Device"
const val DEVICE_ID = "DeviceID"
const val DEVICE_MANUFACTURER = "DeviceManufacturer"
const val DEVICE_MODEL = "DeviceModel"
const val CONSUMER = "Consumer"
const val ADPP_DETAILS = "ADPPDetails"
const val CRACK_DETECTION_PARAMS = "CrackDetectionParameters"
const val DIAGNOSIS_APP_CONFIG = "DiagnosisAppConfig"
const val SOLD_PLAN = "SoldPlan"
const val SIMULATED_DEVICE = "SimulatedDevice"
const val CRACKD_RESPONSE = "CrackDetectionResponse"
const val CRACKD_APPCONFIG_END_POINT = "get_config/"
const val SDK_VERSION = "SDKVersion"
const val SIMULATED_STORAGE_CAPACITY = "SimulatedStorageCapacity"
const val SIMULATED_RAM = "SimulatedRam"
const val STORAGE = "Storage"
const val DEVICE_TYPE = "DeviceType"
const val REGION_CODE = "RegionCode"
const val UNKOWN = "unknown"
const val RAM = "RAM"
const val BRAND_ICON_EXT = "BrandIconExt"
const val S3_BASE_URL = "S3baseUrl"
const val TERMS = "Terms"
const val ATTEMPTS_LEFT = "AttemptsLeft"
const val CALL_CENTER_NUMBER = "CallCenterNumber"
const val LANDING_PAGE_INSTRUCTION = "LandingPageInstruction"
const val INTERNAL_STORAGE = "InternalStorage"
const val BUTTON_TEXT = "ButtonText"
const val JOBSHEET_NUMBER = "JobsheetNumber"
const val FIRST_REGISTERED_FROM = "FirstRegisteredFrom"
const val DISPOSING_DEFERRED = "DisposingDeferred"
const val GOOGLE_PLAY_SERVICES = 1
const val BAIDU_SERVICES = 2
const val PLAY_STORE_APP_ID = "com.android.vending"
/**
 * A key name in the Settings.Secure style; PLAY_STORE_APP_ID below is the Play Store's package
 * name.
 */
const val SETTINGS_SECURE_USER_SETUP_COMPLETE = "user_setup_complete"
/**
 * The two lookaheads require at least one digit and at least one character from the second bracket
 * class somewhere in the input, and the anchored group then allows only ASCII letters and digits
 * across the whole string, e.g. "abc123" matches, "123" fails the second lookahead and "ab-1"
 * fails the anchored group.
 */
const val ALPHA_NUMERIC_REGEX = "((?=.*\\d)(?=.*[a-zA-z])(^[a-zA-Z0-9]+\$))"
/**
 * Unanchored, so the result depends on the call: Regex.matches needs the whole input to be digits,
 * so "0123" passes and "12a" fails, while containsMatchIn would accept "12a".
 */
const val NUMERIC_REGEX = "[0-9]+"
/**
 * The type names used by RegexTypes; ALPHA_NUMERIC and NUMERIC pair with ALPHA_NUMERIC_REGEX and
 * NUMERIC_REGEX by name only, since nothing here links them.
 */
const val ALPHA_NUMERIC = "Alphanumeric"
const val NUMERIC = "Numeric"
const val ATTEMPTS_TEXT = "AttemptsText"
const val DIAGNOSIS_CONFIG = "DiagnosisConfig"
const val IS_SIMULATED = "IsSimulated"
const val IS_GOOGLE_PLAY_SERVICES_ALLOWED = "isGooglePlayServicesAllowed"
const val SKIP_DIAGNOSIS = "SkipDiagnosis"
const val LANDING_SCREEN = "LandingScreen"
const val EMAIL_ID = "EmailID"
const val EMAIL = "email"
const val CONSUMER_EMAIL = "ConsumerEmail"
const val MOBILE_NUMBER = "MobileNo"
const val CONSUMER_MOBILE_NUMBER = "MobileNumber"
const val ALTERNATE_MOBILE = "ConsumerAltMobile"
const val COUNTRY_ID = "CountryID"
const val WARRANTY_CHECK_VALID = "WarrantyCheckValid"
const val REFERRAL_MESSAGE = "ReferralMessage"
const val PHONE = "phone"
const val CURRENT_COUNTRY_DATA = "currentCountryData"
const val CURRENCIES = "currencies"
/**
 * Country IDs are plain Ints; DEFAULT_COUNTRY_ID below equals COUNTRY_ID_INDIA, and the default
 * code, name and region code describe the same country.
 */
const val COUNTRY_ID_CANADA = 38
const val COUNTRY_ID_INDIA = 105
const val COUNTRY_ID_UAE = 2
const val COUNTRY_ID_USA = 233
const val COUNTRY_ID_BELGIUM = 20
const val COUNTRY_ID_GERMANY = 57
const val COUNTRY_ID_TURKEY = 225
const val DEFAULT_COUNTRY_CODE = "+91"
const val DEFAULT_COUNTRY_NAME = "INDIA"
const val DEFAULT_REGION_CODE = "IN"
/**
 * The same digits as DEFAULT_COUNTRY_CODE without the leading plus, so the two must change
 * together.
 */
const val DEFAULT_COUNTRY_CODE_WITHOUT_PLUS = "91"
const val DEFAULT_COUNTRY_ID = 105
const val AIRTEL_CONSUMER_ACCESS_TOKEN = "AirtelConsumerAccessToken"
const val COUNTRY_CODE = "CountryCode"
const val CONSUMER_ADDRESS ="ConsumerAddress"
const val CONSUMER_ADDRESSES ="consumerAddresses"
/**
 * These codes overlap: the error and result codes run 1 through 9, while FINGER_DETECT and
 * PHONE_DETECT reuse 2 and 1, so an Int means something only within the set it came from;
 * ERROR_OBJECT_DETECTED and ERROR_QR_NOT_CAPTURING continue the error set at 11 and 12 further
 * down.
 */
const val ERROR_DEVICE_TILTED_SHEET = 1
const val ERROR_DEVICE_NOT_DETECTED = 2
const val FINGER_DETECT = 2
const val PHONE_DETECT = 1
const val ERROR_CRACK_DETECTED = 3
const val ERROR_CRACK_NOT_DETECTED = 4
const val ERROR_CRACK_DETECTION_FAIL = 5
const val DEVICE_TOO_CLOSE = 6
const val DEVICE_TOO_FAR = 7
const val FINGER_DETECTED = 8
const val SKIP_CRACK_DETECTION = 9
/**
 * DEFAULT_TYPE and UPLOAD_IMAGE form another small Int set, and UPLOAD_IMAGE shares 3 with
 * ERROR_CRACK_DETECTED.
 */
const val DEFAULT_TYPE = 0
const val UPLOAD_IMAGE = 3
const val FEED_BACK_OPTIONS = "feedbackOptions"
const val ABOUT_ALRELIO = "AboutAlrelio"
const val PRIVACY = "Privacy"
const val STATUS = "status"
const val SAVE_DEVICE_DETAILS = "SaveDeviceDetails"
/**
 * Includes the trailing equals sign, unlike sOURCE, so a value can be appended directly to form a
 * query pair.
 */
const val SOURCE = "source="
const val FLOW = "flow"
const val KEY = "Key"
const val COUNTRY_NAME = "CountryName"
/**
 * The status scale runs -1 not available, 0 skipped, 1 completed, 2 faulty, 3 could not test and 4
 * incomplete, so only the not-available state is negative.
 */
const val STATUS_NOT_AVAILABLE_VALUE = -1
const val STATUS_SKIPPED_VALUE = 0
const val STATUS_COMPLETED_VALUE = 1
const val STATUS_FAULTY_VALUE = 2
const val STATUS_COULD_NOT_TEST_VALUE = 3
const val STATUS_INCOMPLETE = 4
const val ADB_SECRET_KEY = "SecretKey"
const val ADB_SECRET_VALUE = "YOUR_ADB_SECRET_VALUE"
const val SCALING_FACTOR_KEY = "SCALING_FACTOR"
const val FINAL_X_KEY = "FINALX"
const val FINAL_Y_KEY = "FINALY"
const val FINAL_WIDTH_KEY = "FINAL_WIDTH"
const val FINAL_HEIGHT_KEY = "FINAL_HEIGHT"
const val REST_CLIENT_APP_NAME = "rest_client_app_name"
const val ALLOWED_MOBILE_LENGTHS = "AllowedMobileLengths"
const val ALLOWED_PINCODE_LENGTHS = "AllowedPinCodeLengths"
const val ACCESS_TOKEN = "accessToken"
const val AUTHORIZATION = "Authorization"
const val TEMP_CONSUMER_ID = "TempConsumerID"
const val ACCESS_TOKEN_ID = "AccessTokenID"
const val CONSUMER_NAME = "ConsumerName"
/**
 * INVALID_CONSUMER_ID is 0 while the general INVALID_ID is -1, so a consumer ID check must use the
 * consumer-specific value.
 */
const val INVALID_CONSUMER_ID = 0
const val INVALID_ID = -1
/**
 * Each WEB_PARAM_ value starts with & and ends with =, so it follows an existing query parameter
 * and takes the value directly after it, e.g. base + WEB_PARAM_CONSUMER_ID + 42 ends in
 * &ConsumerID=42.
 */
const val WEB_PARAM_CONSUMER_ID = "&ConsumerID="
const val WEB_PARAM_CONSUMER_PRODUCT_ID = "&ConsumerProductID="
const val WEB_PARAM_CONSUMER_SERVICE_RESQUEST_ID = "&ConsumerServiceRequestID="
const val PRODUCT_SUB_CATEGORY_MOBILE = 12
const val BRANDS = "brands"
const val ANDROID_VERSION = "androidVersion"
const val ANDROID_MIN_VERSION = "androidMinVersion"
const val IOS_VERSION = "iOSVersion"
const val IOS_MIN_VERSION = "iOSMinVersion"
const val FLAG_IMAGE_URL = "FlagImageURL"
const val SERIAL = "Serial"
const val IMEI = "IMEI"
const val ALTERNATE_IMEI = "AlternateIMEI"
const val CAPTURE_TIME_DELAY = 1000
const val DESCRIPTION = "Description"
const val TITLE = "Title"
const val IMAGE = "Image"
const val RANDOM_FILE_NAME = "RandomFileName"
const val CLAIM_DOCUMENT = "ClaimDocument"
const val UPLOAD_BUCKET = "uploadBucket"
/**
 * These lower-case-initial names hold lower-case strings and are keys distinct from IMAGE,
 * DESCRIPTION and TITLE; org.json and map lookups are case-sensitive, so use the constant that
 * matches the key's casing.
 */
const val iMAGE = "image"
const val dESCRIPTION = "description"
const val tITLE = "title"
const val FILE = "file"
const val ELIGIBILITY_SUCESS_MESSAGE = "EligibilitySuccessMessage"
const val IS_ELIGIBLE = "IsEligible"
const val VERSION = "version"
const val lINK = "link"
const val tYPE = "type"
const val OVERALL_RESULT = "overallResult"
const val tEMP_AUTH = "tempAuth"
const val sOURCE = "source"
const val sOLD_PLAN = "soldPlan"
const val cONSUMER_PRODUCT = "consumerProduct"
const val VIDEO_URL = "VideoUrl"
const val IMAGE_ASPECT_RATIO = 0.62685186f
const val EVENT_USER_REGISTERED = "Registered"
const val DIAGNOSIS_INITIATION_SOURCE = "diagnosisSource"
const val BRIGHTNESS_SETTING = 10
const val DIAG_VERSION_CODE = "DiagVersionCode"
const val DIAGNOSIS_SDK_VERSION = "DiagnosisSDKVersion"
const val MIRROR_SDK_VERSION = "MirrorSDKVersion"
const val APP_VERSION = "AppVersion"
const val COOLING_PERIOD_DETAILS = "CoolingOffPeriodDetails"
const val APP_VERSION_CODE = "AppVersionCode"
/**
 * APP_CRACKD_DIR_NAME repeats APP_DIR_NAME as a literal plus a subfolder, so renaming one does not
 * update the other.
 */
const val APP_DIR_NAME = "Alrelio"
const val APP_CRACKD_DIR_NAME = "Alrelio/CrackD"
const val TYPE_IMAGE = "image"
const val USER_PROMPTED = "userPrompted"
const val SHOW_MESSAGE = "ShowMessage"
const val UPGRADE = "Upgrade"
const val WEB_PARAM_SOLD_PLAN = "&SoldPlanID="
const val WEB_PARAM_CONSUMER_TOKEN = "&consumertoken="
const val QR_GENERATION_REFRESH_INTERVAL = 2000
const val QR_GENERATION_STARTING_GAP = 5000
const val TIMEOUT = 90
/**
 * 5 * 60 * 1000 folds at compile time to 300000, which is five minutes counted in milliseconds;
 * TIMEOUT above is a bare 90 with no unit attached.
 */
const val TIMEOUT_MODEL_DOWNLOAD = 5 * 60 * 1000
const val DEVICE_SIZE ="deviceSize"
/**
 * These request body values are literal text shaped as four comma-separated numbers in
 * parentheses; nothing here parses them, so their spacing stays exactly as written.
 */
const val DEVICE_SIZE_REQUEST_BODY = "(0.0, 0.0, 375.0, 667.0)"
const val QR_SIZE = "qrSize"
const val QR_SIZE_REQUEST_BODY ="(0, 0, 200, 200)"
const val QR_FRAME = "qrFrame"
const val QR_FRAME_REQUEST_BODY = "(0,0, 0, 0)"
const val RUN = "Run"
const val APPLE_BRAND_ID = 4
const val PRODUCTION_SUB_CATEGORY_ID = "ProductSubCategoryID"
const val ERROR_OBJECT_DETECTED = 11
/**
 * In SimpleDateFormat syntax this gives 14 digits from year down to second with no separators, so
 * names built from it sort in time order as plain text.
 */
const val QR_FILE_NAME_TIMESTAMP_FORMAT = "yyyyMMddHHmmss"
/**
 * The allowed device-to-mirror range is 6 to 12, with no unit stated; MAX_ACCELERATION_ALLOWED is
 * a Double, 0.5.
 */
const val MIN_DISTANCE_ALLOWED_BETWEEN_DEVICE_AND_MIRROR = 6
const val MAX_DISTANCE_ALLOWED_BETWEEN_DEVICE_AND_MIRROR = 12
const val MAX_ACCELERATION_ALLOWED = .5
/**
 * Derived from the starting gap, 5000 * 5 = 25000, so changing QR_GENERATION_STARTING_GAP also
 * changes this timeout.
 */
const val TIMEOUT_QR_NOT_DETECTED = QR_GENERATION_STARTING_GAP * 5
const val ERROR_QR_NOT_CAPTURING = 12
/**
 * Equals 1024 * 1024 * 1024, so dividing a byte count by it gives gibibytes as a Float, e.g.
 * 2147483648 / this = 2.0.
 */
const val convertToGBFactor = 1073741824f
const val STEPS = "Steps"
const val CHALLENGE_RESPONSE = "challengeResponse"
const val MANUFACTURER = "Manufacturer"
const val OS_VERSION = "OSVersion"
const val DEFAULT_ALLOWED_PINCODE_LENGTH = 6
const val DEFAULT_ALLOWED_MOBILE_LENGTH = 10
/**
 * An IntArray and not const, like MIRROR_TEST_PERMISSIONS; it holds the two accepted lengths, so
 * contains(15) and contains(16) are true and contains(14) is false.
 */
val VALID_IMEI_LENGTHS = intArrayOf(15, 16)
const val META_DATA = "metadata"
const val IDENTIFIER = "identifier"
const val TYPE_SMALL = "type"
const val APP = "app"
const val DEFAULT_IMAGE_URL = ""
const val DEVICE_SMALL = "device"
const val CRACKED_DETECTION_PARAMETERS = "crackedDetectionParameters"
const val CRACKED_DETECTION_CONFIG = "crackDConfig"
const val PAYMENT_GATEWAY_REGIONS = "paymentGatewayRegions"
const val FINGER_DETECTION_THRESHOLD = .863
const val NAME = "Name"
const val PRODUCT_UNIQUE_ID = "ProductUniqueID"
/**
 * Each endpoint string ends with a slash, as CRACKD_APPCONFIG_END_POINT does, so a path joined
 * onto one must not start with another slash.
 */
const val PROD_CRACK_SCREEN_V9 = "https://crackd.example/classify_v9/"
const val ValidateImage_uat = "https://web-demov2.example/crackd/classify_v2.1/"

const val ValidateImage_prod = "https://node.example/crackdTest/classify_v6/"

const val FIRST_BOOT = "FirstBoot"
const val PLAN = "Plan"
const val PLAN_ID = "PlanID"
const val CURRENT_COUNTRY = "currentCountry"
const val CURRENT_COUNTRY_CODE = "currentCountryCode"
const val PLAIN_TYPE = "text/plain"
const val MULTIPART_FORM_DATA= "multipart/form-data"
const val PERFORMANCE_TEST_EVENT = "PerformanceTestEvent"
const val PERFORMANCE_TEST_REF_ID = "PerformanceTestID"
const val DIAGNOSIS_TYPE = "diagnosis_type"
const val PHONE_CODE = "PhoneCode"
const val CAPTCHA  = "captcha"
const val DEFAULT_DEVICE = "defaultDeviceProduct"
const val STATUS_CAP = "Status"
const val FAILURE = "Failure"
const val MIRROR_TEST = "MirrorTest"
const val DIAGNOSIS_FEATURE_PARAMETER  ="diagnosis_feature_parameter"
/**
 * The DIANOSIS_ names hold lower-case snake_case keys, while DISPLAY_NAME is the PascalCase form
 * of the same field name.
 */
const val DIANOSIS_FEATURE_LIST = "diagnosis_feature_list"
const val DIANOSIS_DISPLAY_NAME = "display_name"
const val DISPLAY_NAME = "DisplayName"
const val GODREJ_CALL_CENTER_NUMBER ="GodrejCallCenterNumber"
