package com.selteza.flick.features.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * This class monitors the connectivity state of the device.
 */
class NetworkMonitor(context: Context) {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Taken from the application context so the manager holds no Activity context.
     */
    private val wifiManager: WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * No criteria are added, so build() gives a request with the builder's defaults.
     */
    private val requestBuilder: NetworkRequest.Builder = NetworkRequest.Builder()
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    @Suppress("DEPRECATION")
    private fun isNetworkAvailable(): Boolean {
        // Only Wi-Fi, cellular and Ethernet count as online; any other transport returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false

            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return false
            return when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }

    /**
     * @return The current connectivity state of the device.
     */
    fun isOnline(): Boolean {
        return isNetworkAvailable()
    }

    /**
     * Returns whether the device is currently connected to a wifi network.
     */
    fun isWifiConnected(): Boolean {
        return when (wifiManager.isWifiEnabled) {
            // A networkId of -1 means Wi-Fi is on but not joined to a network.
            true -> wifiManager.connectionInfo.networkId != -1
            false -> false
        }
    }

    /**
     * Call this to register the callbacks.
     */
    fun registerCallbacks(onAvailable: () -> Unit, onLost: () -> Unit) {
        // If a callback already exists, nothing is registered and the new onAvailable and onLost
        // are ignored.
        networkCallback
            ?: object : ConnectivityManager.NetworkCallback() {
                /**
                 * Called by Android when a network becomes available. The connectivity state is
                 * checked again on the main thread before [onAvailable] is invoked.
                 */
                override fun onAvailable(network: Network) {
                    // The system delivers this off the main thread, so the check and the callback
                    // run on the main thread.
                    Completable.complete()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onComplete = {
                                if (isNetworkAvailable()) onAvailable.invoke()
                            })
                }

                /**
                 * Called by Android when a network is lost.
                 *
                 * The lost event is delayed by 5 seconds and only reported if no network
                 * is available by then.
                 */
                override fun onLost(network: Network) {
                    // During a handover one network can be lost while another comes up; after 5
                    // seconds the recheck sees the new one and stays silent.
                    Completable.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onComplete = {
                                if (isNetworkAvailable().not()) onLost.invoke()
                            }
                        )
                }
            }.also {
                networkCallback = it
                connectivityManager.registerNetworkCallback(requestBuilder.build(), it)
            }
    }

    /**
     * Call this when you want to unregister the network callbacks.
     */
    fun unregisterCallbacks() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
    }
}
