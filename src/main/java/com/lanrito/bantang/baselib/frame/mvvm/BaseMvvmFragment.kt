/*
 * Base fragment for MVVM screens: once its activity is created, it builds the view model from the
 * subclass's type argument and ties it to the fragment lifecycle. It then routes the view model's
 * loading and error events to the base fragment's UI, and asks the subclass for its list view and
 * data observers. Each method first calls PatchProxy.proxy with changeQuickRedirect, and its own
 * body runs only when the result does not report isSupported.
 */
package com.lanrito.bantang.baselib.frame.mvvm

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment
import java.lang.reflect.ParameterizedType

abstract class BaseMvvmFragment<VM : BaseViewModel<*>> : BaseBanTangFragment() {
    val TAG = "BaseFragment"

    //  当前Fragment绑定的视图模型
    protected lateinit var viewModel: VM

    //  当前Fragment绑定的列表视图
    protected lateinit var mListView: BaseMvvmListContentView<*, *>

    /**
     * Order matters here: createViewModel must come first because addObserver and
     * registerDefUIChange read viewModel, and mListView is set before createDataObserve so
     * overrides can use it.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(bundle), this, changeQuickRedirect, false, 5836, arrayOf<Class<*>>(
                    Bundle::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onActivityCreated(bundle)
        //  创建ViewModel
        createViewModel()
        //  将Fragment的lifecycle绑定到ViewModel上
        lifecycle.addObserver(viewModel)
        //  注册默认的UI事件
        registerDefUIChange()
        //  创建列表视图
        mListView = initListContentView()
        //  创建数据监听
        createDataObserve()
    }

    /**
     * 创建viewModel
     */
    private fun createViewModel() {
        // The condition is inverted here, so the body runs only when the proxy does not handle the
        // call.
        if (!PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                BaseMvvmFragment.changeQuickRedirect,
                false,
                5837,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            //  获取到当前类的泛型父类
            val type = javaClass.genericSuperclass
            //  判断是否是参数类型
            if (type is ParameterizedType) {
                //  获取到viewModel的实际类型
                val viewModelType = type.actualTypeArguments[0] as? Class<VM>
                //  取不到实际类型时使用BaseViewModel
                val viewModelClass = viewModelType ?: BaseViewModel::class.java
                // For class HomeFragment : BaseMvvmFragment<HomeViewModel>(), the direct generic
                // superclass gives HomeViewModel::class.java, while a type argument that is not a
                // plain class falls back to BaseViewModel. The provider is scoped to this
                // fragment, so repeat lookups return the same instance while its ViewModelStore
                // lives. The subclass must extend this class directly with a type argument, or
                // viewModel stays unassigned.
                viewModel = ViewModelProvider(this, ViewModelFactory())[viewModelClass] as VM
            }
        }
    }

    /**
     * 创建数据监听
     */
    @SuppressLint("FragmentLiveDataObserve")
    open fun createDataObserve() {
        // Does nothing by default; subclasses override it to observe their own LiveData, and it
        // runs after mListView is assigned.
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                BaseMvvmFragment.changeQuickRedirect,
                false,
                5838,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
    }

    /**
     * 注册默认的UI变化
     */
    private fun registerDefUIChange() {
        // Observers are bound to viewLifecycleOwner, so they stop receiving events when the
        // fragment's view is destroyed; the Void payloads are ignored.
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                BaseMvvmFragment.changeQuickRedirect,
                false,
                5839,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        //  监听到loading事件，调出加载栏
        viewModel.uiChange.showLoading
            .observe(viewLifecycleOwner, Observer { v: Void? -> showLoading() })
        //  监听到取消loading事件，取消加载栏
        viewModel.uiChange.hideLoading
            .observe(viewLifecycleOwner, Observer { v: Void? -> hideLoading() })
        //  监听到错误，直接报错
        viewModel.uiChange.showError
            .observe(viewLifecycleOwner, Observer { v: Void? -> showError() })
    }

    /**
     * 调用VM的下拉刷新
     */
    fun performPullRefresh() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                BaseMvvmFragment.changeQuickRedirect,
                false,
                5840,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Delegates to the view model; the fragment keeps no refresh state of its own.
        viewModel.pullRefresh()
    }

    /**
     * 调用VM的加载更多
     */
    fun performLoadMore(fromClick: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(if (fromClick) 1.toByte() else 0.toByte()),
                this,
                BaseMvvmFragment.changeQuickRedirect,
                false,
                5841,
                arrayOf(Boolean::class.javaPrimitiveType),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Delegates paging to the view model's loadMore.
        viewModel.loadMore()
    }

    /**
     * 创建视图
     */
    abstract fun initListContentView(): BaseMvvmListContentView<*, *>

    /**
     * 获取列表视图
     */
    fun <T : BaseMvvmListContentView<*, *>> getListContentView(): T {
        // Unchecked cast: T is chosen by the caller, so requesting a type other than what
        // initListContentView returned fails with ClassCastException at the call site, and calling
        // before onActivityCreated fails on the lateinit read.
        return mListView as T
    }

    companion object {
        /**
         * Static field shared by all instances and passed to every PatchProxy.proxy call in this
         * class; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
