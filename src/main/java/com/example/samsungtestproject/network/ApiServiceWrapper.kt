package com.example.samsungtestproject.network

import com.example.samsungtestproject.data.Config
import com.example.samsungtestproject.data.QrData
import com.example.samsungtestproject.data.TempConsumer
import java.util.HashMap
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

/**
 * Every method forwards straight to the wrapped service with the same arguments and returns its
 * result, so nullability of each body map follows ApiService. This lets a Retrofit-generated
 * ApiService stand in wherever a AlrelioApiService is required.
 */
class ApiServiceWrapper constructor(private val service: ApiService) : AlrelioApiService {

    override fun feedDataToDeviceAtlas(params: HashMap<String, Any?>?): io.reactivex.Flowable<AlrelioResponse<Any>> {
        return service.feedDataToDeviceAtlas(params)
    }

    override fun fetchQrCodeData(params: HashMap<String, Any?>): io.reactivex.Flowable<AlrelioResponse<QrData>> {
        return service.fetchQrCodeData(params)
    }

    override fun generateQrCode(params: HashMap<String, Any?>): io.reactivex.Flowable<AlrelioResponse<QrData>> {
        return service.generateQrCode(params)
    }

    override fun getAppConfigAsync(): io.reactivex.Flowable<AlrelioResponse<Config>> {
        return service.getAppConfigAsync()
    }

    override fun getTempConsumer(params: HashMap<String, Any?>?): io.reactivex.Flowable<AlrelioResponse<TempConsumer>> {
        return service.getTempConsumer(params)
    }

    override fun initiateDiagnosis(params: HashMap<String, Any?>): io.reactivex.Flowable<AlrelioResponse<Any>> {
        return service.initiateDiagnosis(params)
    }

}
