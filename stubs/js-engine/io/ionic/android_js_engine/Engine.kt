// Stand-in for the Background Runner JS engine (android-js-engine-release.aar), whose native
// libraries and Java 21 classes cannot load on this JVM. It holds only what Background Runner
// calls and hands the runner script to Mozilla Rhino. Every call into a context runs to its end
// before it returns, so resolve and reject have been called once dispatchEvent returns.
package io.ionic.android_js_engine

import io.ionic.android_js_engine.capacitor_api.AppAPI
import io.ionic.android_js_engine.capacitor_api.DeviceAPI
import io.ionic.android_js_engine.capacitor_api.GeolocationAPI
import io.ionic.android_js_engine.capacitor_api.KVAPI
import io.ionic.android_js_engine.capacitor_api.NotificationsAPI
import org.json.JSONObject
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.json.JsonParser
import org.mozilla.javascript.Context as JSContext

class Runner {
    private val contexts = HashMap<String, Context>()

    fun createContext(name: String, api: NativeCapacitorAPI): Context =
        Context(name, api).also { contexts[name] = it }

    fun destroyContext(name: String) {
        contexts.remove(name)
    }

    // Nothing is left running: every event finishes inside dispatchEvent.
    fun waitForJobs() {}

    fun destroy() = contexts.clear()
}

open class NativeJSFunction(val jsFunctionName: String) {
    var jsFunctionArgs: JSONObject? = null

    open fun run() {}
}

class NativeCapacitorAPI {
    var app: AppAPI? = null
    var device: DeviceAPI? = null
    var geolocation: GeolocationAPI? = null
    var kv: KVAPI? = null
    var notifications: NotificationsAPI? = null

    fun initAppAPI(api: AppAPI) { app = api }
    fun initDeviceAPI(api: DeviceAPI) { device = api }
    fun initGeolocationAPI(api: GeolocationAPI) { geolocation = api }
    fun initKVAPI(api: KVAPI) { kv = api }
    fun initNotificationsAPI(api: NotificationsAPI) { notifications = api }
}

class Context(val name: String, api: NativeCapacitorAPI) {
    private val functions = HashMap<String, NativeJSFunction>()
    private val listeners = HashMap<String, MutableList<Function>>()
    /**
     * In this stub the script's global scope gets only addEventListener and CapacitorKV, so the
     * app, device, geolocation and notifications APIs kept in NativeCapacitorAPI never reach the
     * script. The engine under Background Runner exposes them to runner scripts as CapacitorApp,
     * CapacitorDevice, CapacitorGeolocation and CapacitorNotifications.
     */
    private val scope: Scriptable = js { cx ->
        val global = cx.initStandardObjects()
        val kv = cx.newObject(global)
        global.put("addEventListener", global, NativeFunction { _, a ->
            listeners.getOrPut(JSContext.toString(a[0])) { mutableListOf() } += a[1] as Function
        })
        kv.put("set", kv, NativeFunction { _, a -> api.kv?.set(JSContext.toString(a[0]), JSContext.toString(a[1])) })
        kv.put("get", kv, NativeFunction { c, a ->
            api.kv?.get(JSContext.toString(a[0]))?.let { value -> c.newObject(global).also { it.put("value", it, value) } }
        })
        kv.put("remove", kv, NativeFunction { _, a -> api.kv?.remove(JSContext.toString(a[0])) })
        global.put("CapacitorKV", global, kv)
        global
    }

    fun execute(code: String, ret: Boolean): JSONObject? = js { cx ->
        val value = cx.evaluateString(scope, code, name, 1, null)
        if (ret) toJSON(cx, value) else null
    }

    fun registerFunction(name: String, function: NativeJSFunction) {
        functions[name] = function
    }

    // Calls each handler of the event with resolve, reject and details.dataArgs.
    fun dispatchEvent(event: String, details: JSONObject) = js { cx ->
        val callbacks = details.getJSONObject("callbacks")
        val args = arrayOf(
            callback(callbacks.getString("resolve")),
            callback(callbacks.getString("reject")),
            JsonParser(cx, scope).parseValue(details.getJSONObject("dataArgs").toString()),
        )
        listeners[event].orEmpty().forEach { it.call(cx, scope, scope, args) }
    }

    // "__cbr::name" stands for the function registered under name: it runs at once with the value given.
    private fun callback(reference: String) = NativeFunction { cx, a ->
        functions[reference.removePrefix("__cbr::")]?.let {
            it.jsFunctionArgs = toJSON(cx, a.getOrNull(0))
            it.run()
        }
    }

    private fun toJSON(cx: JSContext, value: Any?): JSONObject? = when {
        value !is ScriptableObject -> null
        value.className == "Error" -> JSONObject()
            .put("name", JSContext.toString(ScriptableObject.getProperty(value, "name")))
            .put("message", JSContext.toString(ScriptableObject.getProperty(value, "message")))
        value.className == "Object" -> JSONObject(NativeJSON.stringify(cx, scope, value, null, null).toString())
        else -> null
    }

    private fun <T> js(action: (JSContext) -> T): T = ContextFactory.getGlobal().call { cx ->
        cx.isInterpretedMode = true
        cx.languageVersion = JSContext.VERSION_ES6
        action(cx)
    }

    private class NativeFunction(private val body: (JSContext, Array<Any?>) -> Any?) : BaseFunction() {
        override fun call(cx: JSContext, scope: Scriptable, thisObj: Scriptable?, args: Array<Any?>): Any =
            body(cx, args).takeIf { it != Unit } ?: JSContext.getUndefinedValue()
    }
}
