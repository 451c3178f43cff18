/*
 * Builder that gathers navigation data for one route path and then hands itself to
 * MxRouter.navigation. It collects extras in a Bundle, intent flags, a pair of transition
 * animations, scene options and an optional result launcher. Every with and add method returns
 * this same instance, so calls chain. All of that state must be set before a navigation or launch
 * call, because those calls pass this object on as it stands. The no-argument navigation asks
 * MxRouter for a provider instead of starting a screen.
 */
package com.belderix.lib_router_api

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import java.io.Serializable

/**
 * 信使
 */
class Messenger (
    internal val path: String
){

    /**
     * Set only by launch or by the launcher overload of navigation; it stays null for plain
     * navigation.
     */
    internal var launch: ActivityResultLauncher<Intent>? = null

    internal var options: ActivityOptionsCompat? = null

    /**
     * Created on first access, so a Messenger that never receives extras never allocates a Bundle.
     */
    internal val mBundle by lazy { Bundle() }

    /**
     * Stays at the sentinel -1 until withFlag or addFlag gives it a value.
     */
    internal var mFlag: Int = -1

    /**
     * Both animation ids stay -1 until withOverridePendingTransition sets them as a pair.
     */
    internal var enterAnim: Int = -1

    internal var exitAnim: Int = -1

    /**
     * Copies every entry of the given bundle into mBundle. Keys already present are replaced, and
     * later with calls can overwrite them in turn.
     */
    fun withBundle(bundle: Bundle) = apply {
        mBundle.putAll(bundle)
    }

    /**
     * Replaces any flags collected so far, unlike addFlag, which ORs into them.
     */
    fun withFlag(flag: Int) = apply {
        mFlag = flag
    }

    /**
     * Example: addFlag(0x10) and then addFlag(0x4) gives 0x14, while withFlag(0x1) followed by
     * addFlag(0x2) gives 0x3.
     */
    fun addFlag(flag: Int) = apply {
        // -1 means no flag has been set yet
        mFlag = if (mFlag == -1) flag else mFlag or flag
    }

    /**
     * Each typed with method stores one value under its key in mBundle. A repeated key keeps only
     * the last value, whatever its type.
     */
    fun withString(
        key: String, value: String
    ): Messenger = apply {
        mBundle.putString(key, value)
    }

    fun withBoolean(key: String, value: Boolean): Messenger = apply {
        mBundle.putBoolean(key, value)
    }

    fun withByte(key: String, value: Byte): Messenger = apply {
        mBundle.putByte(key, value)
    }

    fun withByteArray(key: String, value: ByteArray): Messenger = apply {
        mBundle.putByteArray(key, value)
    }

    fun withCharSequence(key: String, value: CharSequence): Messenger = apply {
        mBundle.putCharSequence(key, value)
    }

    fun withInt(key: String, value: Int): Messenger = apply {
        mBundle.putInt(key, value)
    }

    fun withShort(key: String, value: Short): Messenger = apply {
        mBundle.putShort(key, value)
    }

    fun withLong(key: String, value: Long): Messenger = apply {
        mBundle.putLong(key, value)
    }

    fun withFloat(key: String, value: Float): Messenger = apply {
        mBundle.putFloat(key, value)
    }

    fun withDouble(key: String, value: Double): Messenger = apply {
        mBundle.putDouble(key, value)
    }

    fun withChar(key: String, value: Char): Messenger = apply {
        mBundle.putChar(key, value)
    }

    fun withIntArray(key: String, value: IntArray): Messenger = apply {
        mBundle.putIntArray(key, value)
    }

    fun withIntegerArrayList(key: String, value: ArrayList<Int>): Messenger = apply {
        mBundle.putIntegerArrayList(key, value)
    }

    fun withShortArray(key: String, value: ShortArray): Messenger = apply {
        mBundle.putShortArray(key, value)
    }

    fun withStringArray(key: String, value: Array<String?>): Messenger = apply {
        mBundle.putStringArray(key, value)
    }

    fun withStringArrayList(key: String, value: ArrayList<String?>): Messenger = apply {
        mBundle.putStringArrayList(key, value)
    }

    fun withLongArray(key: String, value: LongArray): Messenger = apply {
        mBundle.putLongArray(key, value)
    }

    fun withFloatArray(key: String, value: FloatArray): Messenger = apply {
        mBundle.putFloatArray(key, value)
    }

    fun withDoubleArray(key: String, value: DoubleArray): Messenger = apply {
        mBundle.putDoubleArray(key, value)
    }

    fun withParcelable(key: String, value: Parcelable): Messenger = apply {
        mBundle.putParcelable(key, value)
    }

    fun withParcelableArray(key: String, value: Array<Parcelable?>): Messenger = apply {
        mBundle.putParcelableArray(key, value)
    }

    fun withParcelableArrayList(key: String, value: ArrayList<out Parcelable?>): Messenger = apply {
        mBundle.putParcelableArrayList(key, value)
    }

    fun withSparseParcelableArray(
        key: String,
        value: SparseArray<out Parcelable?>
    ): Messenger = apply {
        mBundle.putSparseParcelableArray(key, value)
    }

    fun withSerializable(key: String, value: Serializable): Messenger = apply {
        mBundle.putSerializable(key, value)
    }

    /**
     * Stores the enter and exit animation ids together; passing -1 keeps the unset sentinel.
     */
    fun withOverridePendingTransition(enterAnim:Int, exitAnim:Int) = apply {
        this.enterAnim = enterAnim
        this.exitAnim = exitAnim
    }

    /**
     * Replaces any options given before; a single ActivityOptionsCompat is kept.
     */
    fun withSceneTransition(option:ActivityOptionsCompat) = apply {
        options = option
    }

    /**
     * requestCode defaults to -1 and is passed straight to MxRouter with this builder.
     */
    fun navigation(context:Context, requestCode:Int = -1) {
        MxRouter.navigation(context,this,requestCode)
    }

    /**
     * Keeps the launcher on this instance first, so it is already set when MxRouter receives the
     * builder, and then routes with request code -1.
     */
    fun launch(context: Context, launch: ActivityResultLauncher<Intent>){
        this.launch = launch
        MxRouter.navigation(context, this, -1)
    }

    /**
     * Same steps as launch: store the launcher, then route with request code -1.
     */
    fun navigation(context: Context, launch: ActivityResultLauncher<Intent>){
        this.launch = launch
        MxRouter.navigation(context, this, -1)
    }

    /**
     * Provider lookup that returns whatever MxRouter.navigation(this) gives, which may be null.
     */
    fun navigation(): IProvider? = MxRouter.navigation(this)

    /**
     * Shows only the path and flags; bundle contents, animations and the launcher are left out.
     */
    override fun toString(): String {
        return "Messenger(path='$path', mFlag=$mFlag)"
    }

    companion object {
        /**
         * Calls the instance navigation on the given messenger, so the request code is the default
         * -1.
         */
        fun navigation(messenger: Messenger, context: Context) = messenger.navigation(context)
    }
}
