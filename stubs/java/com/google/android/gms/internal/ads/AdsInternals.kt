// Stand-in for the Google Mobile Ads SDK's internal types (not served) that the library pieces in package unnamed use: only the members they call.
package com.google.android.gms.internal.ads

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.gms.ads.internal.client.zzm
import com.google.android.gms.ads.nonagon.signalgeneration.c
import org.json.JSONObject
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.ScheduledExecutorService
import java.util.function.Function

// Providers and factories.
interface fk7 { fun b(): Any? }
interface mj7 { fun b(): Any? }
interface wz5 : fk7 { override fun b(): uz5? }
interface DependencyProvider { fun get(): Any? }
interface DependencyFactory { fun get(): Any? }
interface TaskConfigProvider : DependencyProvider { override fun get(): TaskConfig? }

// Flags: here a flag is its default value, and the readers hand it back.
object ya3 { @JvmField val a1: Any = 3_600_000L; @JvmField val ac: Any = 5_000 }
object sc3 { @JvmStatic fun c() = this; fun a(flag: Any?) = flag }
object AdFlags { @JvmField val TIMED_TASK_TIMEOUT: Any = 5_000 }
object FlagStore { @JvmStatic fun getInstance() = this; fun getValue(flag: Any?) = flag }
class ConfigFlag(@JvmField val value: Any)
object ConfigFlags { @JvmField val OMID_DISPLAY_ERROR_REPORTING = ConfigFlag(true) }
object ConfigStore { @JvmStatic fun getReader() = this; fun getValue(flag: ConfigFlag) = flag.value }

// Clock, logs, error reports.
object m68 { @JvmStatic fun c() = this; fun a() = System.currentTimeMillis() }
object nq7 { @JvmStatic fun b(msg: String) { Log.d("Ads", msg) } }
object ClientLog { @JvmStatic fun warn(msg: String) { Log.w("Ads", msg) } }
object ExceptionReporter { fun report(error: Throwable?, tag: String?) { Log.w("Ads", tag, error) } }
object AdServices { @JvmStatic fun getDeviceUtils() = DeviceUtils; @JvmStatic fun getExceptionReporter() = ExceptionReporter }
object DeviceUtils { @JvmStatic fun queryInteger(context: Context?): Int? = null }
object ks0 { @JvmStatic fun a(o: Any?) {} }
object ak6 { @JvmStatic fun c(): Any? = null }

// Ad session state (AdSignalManager).
interface k63 { fun a(loadFromStorage: Boolean) }
interface sy6 { fun f(): Long; fun c(): Long; fun H(time: Long); fun F(value: Long) }
interface li6 { fun b(ads: HashSet<*>?) }
class v04(version: String?, storage: sy6?) {
    @JvmField var d = -1L
    fun a() = 0
    fun b(context: Context?, requestId: String?) = Bundle()
    fun c() {}
    fun d() {}
    fun e() {}
    fun f() {}
    fun g(request: zzm?, timestamp: Long) {}
    fun h() {}
}
class w04 { fun a() = UUID.randomUUID().toString(); fun b() = a() }
class nz3(request: wi?, manager: Any?, id: String?, sessionId: String?) { fun a() = Bundle() }
class wi

// Signals and futures.
interface SignalSource { fun getSignalType(): Int; fun collectSignal(): SignalFuture? }
class SignalFuture(task: Callable<Any?>) : FutureTask<Any?>(task)
class SignalExecutor(private val executor: Executor) { fun submit(task: Callable<Any?>) = SignalFuture(task).also(executor::execute) }
class IntegerSignal(@JvmField val value: Int?)
interface n66 { fun a(): Int; fun b(): bo0? }
class bo0(task: Callable<Any?>) : FutureTask<Any?>(task)
class p07(private val executor: Executor) { fun V(task: Callable<Any?>) = bo0(task).also(executor::execute) }
interface n85 { fun b(config: Any?, adUnitId: String?): JSONObject?; fun a(): JSONObject? }
class bh6 { @JvmField var f: Any? = null }
class y06(request: JSONObject?, response: JSONObject?)
class y18(config: ka5?, generator: c?, key: String?)
class ka5
class w25(provider: jm3?, context: wi?, executor: Any?)
class jm3
class uz5
class r06
class v46(component: Any?, timeoutMs: Long, executor: ScheduledExecutorService?)
class TaskConfig
class TimedTask(config: TaskConfig?, timeoutMs: Long, executor: ScheduledExecutorService?)
class z3
class c1 { var signalCode: SignalCode? = null }
class SignalCode(@JvmField val value: Int) { companion object { @JvmStatic fun fromValue(value: Int) = SignalCode(value) } }
abstract class ReflectiveTask(client: z3?, className: String?, methodName: String?, @JvmField protected val target: c1, index: Int, code: Int) {
    // The names come hidden and are not resolved here, so method stays unset.
    @JvmField protected var method: Method? = null

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    protected abstract fun invokeTarget()
}

// Ad views, messages, displays.
interface dj3 { fun a(ad: Any?, params: Map<*, *>?) }
interface b54 { fun L(): View }
interface GmsgHandler { fun handle(source: Any?, params: Map<*, *>?) }
interface GmsgTarget
class y35(@JvmField val a: Listener) { fun interface Listener { fun d(bundle: Bundle?) } }
interface ResultCallback { fun onFailure(error: Throwable?); fun onSuccess(result: Any?) }
class DisplayResult
class OmidNativeDisplay {
    @JvmField var result: DisplayResult? = null
    companion object { @JvmStatic fun applyResult(display: OmidNativeDisplay, result: DisplayResult) { display.result = result } }
}
interface GestureSource { fun getTarget(): Any? }
interface SwipeTarget { fun getSwipeDirection(): Int; fun onSwipe(target: Any?, durationMs: Int) }
class ec7(private val headers: Map<String, List<String>>) { fun d() = headers }
interface g41
abstract class Component

// Media boxes (TreeNode).
abstract class Box(@JvmField val type: Int, unused: Any?) {
    override fun toString() = typeName(type)
    companion object { @JvmStatic fun typeName(type: Int) = String(CharArray(4) { ((type shr (24 - 8 * it)) and 0xFF).toChar() }) }
}
class LeafBox(type: Int) : Box(type, null)

// Keys, primitives and their registries.
interface o97 { @Throws(GeneralSecurityException::class) fun a(key: u17?, idRequirement: Int?): f17? }
open class u17
class d47(private val value: Any?) : u17() { fun b() = value }
object pg7 { @JvmStatic fun c(value: Any?) = value }
class f17 { @JvmField var key: u17? = null; @JvmField var idRequirement: Int? = null; @JvmField var value: Any? = null }
class t37(unused: Any?) {
    private val built = f17()
    fun c(key: d47?) { built.key = key }
    fun a(idRequirement: Int?) { built.idRequirement = idRequirement }
    fun b(value: Any?) { built.value = value }
    fun d() = built
}
class zzgxp
class v07
class b17
class z17
class d17
class c17
class t17
class td7
class v17
class w17
object w97 {
    @JvmStatic fun a() = this
    @Throws(GeneralSecurityException::class)
    fun b(keyClass: Class<*>?): Class<*> = throw GeneralSecurityException("No primitive registered for $keyClass")
}
interface jm { fun i0(): String?; fun h0(): zzgxp? }
object m87 {
    @JvmStatic fun c() = this
    @Throws(GeneralSecurityException::class)
    fun a(keyType: String?, primitive: Class<*>?): KeyManager = throw GeneralSecurityException("No key manager for $keyType")
    fun interface KeyManager { fun a(value: zzgxp?): Any? }
}
class zzgpi(message: String?, cause: Throwable?) : RuntimeException(message, cause)
class KeyParams
class lm { fun m(): Any? = null }
class ProtoParamsSerialization(val template: lm)
object ProtoParamsParser { @JvmStatic fun fromTemplate(template: Any?) = KeyParams() }
object ParamsSerializationRegistry {
    @JvmStatic fun getInstance() = this
    @Throws(GeneralSecurityException::class)
    fun serialize(params: Any?, type: Class<*>?): Any = throw GeneralSecurityException("No serializer for $params")
}
interface PrimitiveWrapping { fun getPrimitiveClass(): Class<*>?; fun getKeyClass(): Class<*>?; fun createPrimitive(entries: PrimitiveEntrySet?): Any? }
class PrimitiveConstructor { companion object { @JvmStatic fun create(build: Function<Any?, Any?>, keyClass: Class<*>, primitiveClass: Class<*>) = PrimitiveConstructor() } }
object PrimitiveRegistryStore { @JvmStatic fun getInstance() = this; fun registerWrapper(wrapper: PrimitiveWrapping) {}; fun registerFactory(factory: PrimitiveConstructor) {} }
object SignerFactory { @JvmStatic fun create(key: SignKey?): SignPrimitive? = null }
class SignKey
interface SignPrimitive
class PrimitiveEntrySet
class WrappedSigner(entries: PrimitiveEntrySet?, unused: Any?) : SignPrimitive
interface rm { fun l(out: OutputStream?) }
