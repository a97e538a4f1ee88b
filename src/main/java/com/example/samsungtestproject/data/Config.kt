/*
 * Holds the app's remote configuration as one Gson-mapped object: each constructor property is
 * filled from the JSON key named in its @SerializedName annotation. It covers product and brand
 * storage locations, app version limits, legal and help texts, feature flags and nested settings
 * objects. Every property has a default, so a missing key leaves that default in place rather than
 * failing, as long as the object is built through the no-argument constructor that Kotlin
 * generates when all parameters have defaults. Most properties are mutable, so code holding this
 * object can change a value after parsing, except uploadBucket, which is a val.
 */
package com.example.samsungtestproject.data

import com.google.gson.annotations.SerializedName
import alrelio.consumer.mirrortestsdk.data.models.ProductSubCategory

data class Config(
    @SerializedName("Products")
    var products                  : ArrayList<ProductSubCategory>?                   = null,
    @SerializedName("S3baseUrl")
    var s3baseUrl                 : String?                                          = null,
    @SerializedName("ProductSubCategorybucket")
    var productSubCategorybucket  : String?                                          = null,
    @SerializedName("BrandBucket")
    var brandBucket               : String?                                          = null,
    @SerializedName("BrandIconExt")
    var brandIconExt              : String?                                          = null,
    @SerializedName("uploadBucket")
    val uploadBucket              : String?                                          = null,
    @SerializedName("Countries")
    var countryDataList           : ArrayList<CountryData>?                          = null,
    @SerializedName("Version")
    var Version                   : Int?                                             = 0,
    @SerializedName("androidVersion")
    var androidVersion            : Int?                                             = 0,
    @SerializedName("androidMinVersion")
    var androidMinVersion         : Int?                                             = 0,
    @SerializedName("AboutAlrelio")
    var aboutAlrelio              : String?                                          = null,
    @SerializedName("Terms")
    var terms                     : String?                                          = null,
    @SerializedName("Privacy")
    var privacy                   : String?                                          = null,
    @SerializedName("Info")
    var info                      : ArrayList<AboutUsInfoItem>?                      = null,
    @SerializedName("CallCenterNumber")
    var callCenterNumber          : Long                                             = 0,
    @SerializedName("TenorWarranty")
    var tenorWarranty             : String?                                          = null,
    @SerializedName("feedbackOptions")
    var feedbackOptions           : ArrayList<Array<String>>?                        = null,
    @SerializedName("brands")
    var brands                    : ArrayList<Int>?                                  = null,
    @SerializedName("BrandConnect")
    var brandConnect              : BrandConnect?                                    = null,
    @SerializedName("SerialImeiHelpContent")
    var serialImeiHelpContent     : ArrayList<SerialImeiHelpContent>?                = null,
    @SerializedName("Feedbacks")
    var serviceFeedbackList       : HashMap<Int, ArrayList<ServiceFeedback>>?        = null,
    @SerializedName("AssetsInfo")
    public var assetsInfoInfo : ArrayList<AssetsInfo>? = null,
    @SerializedName("BERDocuments")
    public var berDocuments : ArrayList<Int>? = null,
    @SerializedName("WarrantyDisclaimerHeader")
    var warrantyDisclaimerHeader: String? = null,
    @SerializedName("WarrantyDisclaimerDescription")
    var warrantyDisclaimerDescription: String? = null,
    @SerializedName("TermsForWarrantyRegistration")
    var termsForWarrantyRegistration: String? = null,
    @SerializedName("PrivacyPolicyForWarrantyRegistration")
    var privacyPolicyForWarrantyRegistration: String? = null,
    @SerializedName("DiagnosisConfig")
    var diagnosisConfig           : HashMap<String, DiagnosisConfigEvent>?           = null,
    @SerializedName("ApplicationIDs")
    var applicationIDs            : Array<String>?                                   = null,
    @SerializedName("KotakPlanModels")
    var kotakPlanModels           : Array<String>?                                   = null,
    @SerializedName("ShowFAQs")
    var isShowFAQs                : Boolean?                                         = false,
    @SerializedName("ShowAlrelioGuide")
    var isShowAlrelioGuide        : Boolean?                                         = false,
    @SerializedName("RatingDisclaimers")
    var ratingDisclaimers         : HashMap<String, RatingDisclaimer>?               = null,
    @SerializedName("ActionLinks")
    var actionLinks               : HashMap<String, Any>?                            = null,
    var android                   : HashMap<String, Any>?                            = null,
    @SerializedName("SupportEmail")
    var supportEmail              : String?                                          = null,
    @SerializedName("LoginType")
    var loginType                 : String?                                          = null,
    @SerializedName("ChallengeType")
    var challengeType             : String?                                          = null,
    @SerializedName("configLegalParams")
    var configLegalParams         : ConfigLegalParams?                               = null,
    @SerializedName("distances")
    var distances                 : ArrayList<Distance>?                             = null,
    @SerializedName("isShowCallOTP")
    var isShowCallOTP             : Boolean?                                         = true,
    @SerializedName("isShowNormalRepairOptions")
    var isShowNormalRepairOptions : Boolean?                                         = true,
    @SerializedName("isShowRepairOptions")
    var isShowRepairOptions       : Boolean?                                         = true,
    @SerializedName("isShowInstallAndDemo")
    var isShowInstallAndDemo      : Boolean?                                         = false,
    @SerializedName("isShowServicing")
    var isShowServicing           : Boolean?                                         = false,
    @SerializedName("isShowServiceEstimator")
    var isShowServiceEstimator    : Boolean?                                         = false,
    @SerializedName("isShowFindServiceCenter")
    var isShowFindServiceCenter   : Boolean?                                         = false,
    @SerializedName("isShowRaiseClaim")
    var isShowRaiseClaim          : Boolean?                                         = false,
    @SerializedName("isShowTradeIn")
    var isShowTradeIn             : Boolean?                                         = false,
    @SerializedName("feedFakePhoneData")
    var feedFakePhoneData         : Boolean?                                         = true,
    @SerializedName("isRequireProductForFindServiceCenter")
    var isRequireProductForFindServiceCenter : Boolean?                                = false,
    @SerializedName("minimumInvoiceValue")
    var minimumInvoiceValue : Int?                                                     = 500,
    @SerializedName("isSendCaptcha")
    var isSendCaptcha : Boolean?                                                       = false,
    @SerializedName("MinVersionExpiryDate")
    var minVersionExpiryDate                                : String?                  = "",
    @SerializedName("MinVersionSupported")
    var minVersionSupported                                 : Boolean?                 = true


)
