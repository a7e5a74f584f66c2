/*
 * Loads an SPM mapping from the bundled asset spid.json on an RxJava io thread and passes its
 * non-empty data map to SpmMappingManager. startWork builds the Observable, whose subscriber calls
 * the companion loadMapping, which calls loadMappingData; that reads the asset through readStream,
 * parses it with JsonUtil and notifies the manager. The boolean result goes to
 * MappingSuccessConsumer, while any throwable that escapes reaches MappingFailureConsumer, and
 * both only write debug logs. Every method first asks PatchProxy, and when its result is
 * supported, that result or an early return replaces the rest of the body.
 */
package com.ex.android.spm.model

import android.content.Context
import android.util.Log
import com.ex.android.spm.SpmMappingManager
import com.ex.android.spm.bean.SpmMapping
import com.ex.sdk.util.collection.MapUtil
import com.ex.sdk.java.utils.json.JsonParser as JsonUtil
import com.ex.sdk.java.utils.log.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class SpmMappingLoader {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in the loader, its companion and the anonymous
         * subscriber; the two consumer objects carry their own field.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Static bridge that lets the anonymous subscriber reach the private loadMappingData; a
         * supported proxy result wins, otherwise the loader's own result is returned.
         */
        private fun loadMapping(loader:SpmMappingLoader,context: Context):Boolean{
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(loader,context),null,changeQuickRedirect,true,427, arrayOf(SpmMappingLoader::class.java,Context::class.java),Boolean::class.javaPrimitiveType)
            return if(result.isSupported){
                result.result as Boolean
            }else{
                loader.loadMappingData(context)
            }
        }
    }

    fun startWork(context:Context?){
        if(PatchProxy.proxy(arrayOf(context),this,changeQuickRedirect,false,424, arrayOf(Context::class.java),Void.TYPE).isSupported){
            return
        }
        // A null context returns before subscribing, so no load runs and neither consumer is
        // called.
        if (context == null) {
            return
        }

        // Mapping is read from assets off the calling thread; the result is only logged.
        Observable.create(object : ObservableOnSubscribe<Boolean> {
            override fun subscribe(emitter: ObservableEmitter<Boolean>){
                // When this proxy is supported nothing is emitted and onComplete is not called, so
                // neither consumer runs for this subscription.
                if(PatchProxy.proxy(arrayOf(emitter),this,changeQuickRedirect,false,428, arrayOf(ObservableEmitter::class.java),Void.TYPE).isSupported){
                    return
                }
                // Runs on the io scheduler; an exception thrown inside loadMapping is turned by
                // Observable.create into onError and so reaches MappingFailureConsumer.
                emitter.onNext(loadMapping(this@SpmMappingLoader,context))
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.io()).subscribe(MappingSuccessConsumer, MappingFailureConsumer)
    }

    /**
     * Returns true whenever the asset is read without an IOException, even if the parsed mapping
     * or its data is null or empty, in which case the manager is simply not notified. Only
     * IOException is caught here; any other exception from opening or parsing propagates to the
     * Observable's error path.
     */
    private fun loadMappingData(context: Context): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 425, arrayOf(Context::class.java), Boolean::class.javaPrimitiveType)
        if(result.isSupported){
            return result.result as Boolean
        }
        try {
            val workData: String = readStream(context.assets.open("spid.json"))
            if (Logger.isDebug()) {
                Log.d("jdoe", "LocalSpmMappingModel work data : $workData")
            }
            val mapping: SpmMapping? = JsonUtil.fromJson(workData, SpmMapping::class.java)
            if (Logger.isDebug()) {
                Log.d("jdoe", "LocalSpmMappingModel work mapping : $mapping")
            }
            // An empty or missing data map skips the notify call, so whatever the manager held
            // before stays as it was.
            if (!MapUtil.isEmpty(mapping?.data)) {
                SpmMappingManager.getInstance().notifyDataSetChange(mapping?.data)
            }
            return true
        } catch (e: IOException) {
            if (Logger.isDebug()) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator: a file holding "{",
     * "\"a\":1" and "}" on three lines yields "{\"a\":1}". On an IOException mid-read, the text
     * gathered so far is returned.
     */
    private fun readStream(stream: InputStream?): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(stream), this, changeQuickRedirect, false, 426, arrayOf(InputStream::class.java), String::class.java)
        if(result.isSupported){
            return result.result as String
        }
        val reader: BufferedReader = BufferedReader(InputStreamReader(stream))
        val builder : StringBuilder = StringBuilder()
        try{
            while (true){
                // Returning at end of stream still runs the finally block, so the stream and
                // reader are closed on this path too.
                val line: String = reader.readLine() ?:return builder.toString()
                builder.append(line)
            }
        }catch (e: IOException){
            if(Logger.isDebug()){
                e.printStackTrace()
            }
        }finally {
            try{
                stream?.close()
                reader.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
        }
        return builder.toString()
    }

    /**
     * Receives the flag from loadMappingData and, in debug builds, logs it with the spids the
     * manager now returns for "home" and "searchsuggest_word".
     */
    object MappingSuccessConsumer: Consumer<Boolean> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun accept(success:Boolean){
            if(PatchProxy.proxy(arrayOf(success),this,changeQuickRedirect,false,429, arrayOf(Any::class.java),Void.TYPE).isSupported){
                return
            }
            logSuccess(success)
        }

        fun logSuccess(state: Boolean?) {
            if(PatchProxy.proxy(arrayOf(state),this,changeQuickRedirect,false,430, arrayOf(Boolean::class.javaObjectType),Void.TYPE).isSupported){
                return
            }
            if (Logger.isDebug()) {
                android.util.Log.d("jdoe", "LocalSpmMappingModel work success !!, state : " + state + ", home spid : " + SpmMappingManager.getInstance().getValue("home") + ", searchsuggest_word spid : " + SpmMappingManager.getInstance().getValue("searchsuggest_word"))
            }
        }
    }

    /**
     * Error target of the subscription; it logs a fixed message and does not use the throwable's
     * details.
     */
    object MappingFailureConsumer: Consumer<Throwable> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun accept(error: Throwable) {
            if(PatchProxy.proxy(arrayOf(error),this,changeQuickRedirect,false,431, arrayOf(Any::class.java),Void.TYPE).isSupported){
                return
            }
            logFailure(error)
        }

        fun logFailure(throwable: Throwable) {
            if(PatchProxy.proxy(arrayOf(throwable),this,changeQuickRedirect,false,432, arrayOf(Throwable::class.java),Void.TYPE).isSupported){
                return
            }
            if (Logger.isDebug()) {
                android.util.Log.d("jdoe", "LocalSpmMappingModel work fail !!")
            }
        }
    }
}
