// Stand-in for the device API interfaces of the Background Runner JS engine
// (android-js-engine-release.aar), which cannot load on this JVM: the members that
// Background Runner's api/*.kt classes implement.
package io.ionic.android_js_engine.capacitor_api

interface AppAPI {
    fun getInfo(): String
    fun getState(): String
}

interface DeviceAPI {
    fun getBatteryStatus(): String
    fun getNetworkStatus(): String
}

interface GeolocationAPI {
    fun getCurrentPosition(): String?
}

interface KVAPI {
    fun set(key: String, value: String)
    fun get(key: String): String?
    fun remove(key: String)
}

interface NotificationsAPI {
    fun clearBadge()
    fun setBadge(jsonString: String)
    fun schedule(jsonString: String)
}
