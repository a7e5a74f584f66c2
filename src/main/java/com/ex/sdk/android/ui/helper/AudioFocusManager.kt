/*
 * Keeps one shared AudioManager and a focus listener, and lets callers request transient audio
 * focus on the music stream. The object's init first fetches the system audio service from
 * ConsultConfig's context and then sets the listener, so both are ready before requestAudioFocus
 * can run. If the service lookup throws, the manager stays null and every later request does
 * nothing. The listener only writes debug log lines for focus gains and losses.
 */
package com.ex.sdk.android.ui.helper

import android.content.Context
import android.media.AudioManager
import android.util.Log
import com.lanrito.bantang.home.ConsultConfig
import com.ex.sdk.java.utils.log.Logger

object AudioFocusManager {

    private var audioManager: AudioManager? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    init {
        this.initAudioManager()
        this.initListener()
    }

    private fun initAudioManager() {
        try {
            if (audioManager == null) {
                // The !! throws when ConsultConfig.context is null, and the catch below then
                // leaves audioManager null instead of failing the object's initialization.
                audioManager = ConsultConfig.context!!.getApplicationContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            }
        } catch (e: Exception) {
        }

    }

    private fun initListener() {
        if (focusListener == null) {
            focusListener = AudioFocusListener
        }
    }

    /**
     * 请求音频焦点
     */
    fun requestAudioFocus() {
        try {
            // The granted or refused result is not checked, and later focus changes only reach
            // AudioFocusListener.
            audioManager?.requestAudioFocus(focusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
        }

    }

    object AudioFocusListener : AudioManager.OnAudioFocusChangeListener{
        /**
         * 焦点监听
         */
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK                     //获得焦点
                -> if (Logger.isDebug()) {
                    Log.d("SqkbAudioManager", "播放声音")
                }

                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK                 //失去焦点
                -> if (Logger.isDebug()) {
                    Log.d("SqkbAudioManager", "释放声音")
                }
            }
        }
    }
}
