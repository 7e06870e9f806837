/*
 * Request pairs a platform with a receipt; Response lists transaction ids, empty by default.
 */
package com.selteza.flick.data.model.apiobject

class ApiPurchasePixels {
    data class Request(val platform: String, val receipt: String)

    data class Response(val transactionIds: List<String> = emptyList())
}
