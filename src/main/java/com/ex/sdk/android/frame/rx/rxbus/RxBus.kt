/*
 * Process-wide event bus built on one serialized PublishSubject. postEvent may be called from any
 * thread, and each subscriber receives only events posted after it subscribed, filtered by type.
 */
package com.ex.sdk.android.frame.rx.rxbus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 进程内的事件总线：postEvent 发出的事件交给当时订阅了该类型的订阅者
 */
object RxBus {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun postEvent(event: Any) {
        bus.onNext(event)
    }

    /**
     * ofType keeps events that are instances of eventType, subclasses included, and casts them.
     */
    fun <T> toSubscriber(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    fun disposable(disposables: CompositeDisposable?) {
        disposables?.dispose()
    }
}
