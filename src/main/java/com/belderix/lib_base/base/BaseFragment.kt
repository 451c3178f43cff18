/*
 * Base fragment that inflates its view through a subclass-supplied view binding and passes control
 * to onInit once the view exists. Views are inflated with the host activity's own layout inflater,
 * so any factory installed on it, such as the skin factory set by BaseActivity, applies to the
 * fragment's views too. While attached, each instance registers a recursive logging callback on
 * its fragment manager and removes it on detach. That callback logs events for every fragment in
 * that manager and its child managers, not only for this one.
 */
package com.belderix.lib_base.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<Binding : ViewBinding> : Fragment() {
    companion object {
        /**
         * Serves as the log tag for pre-create events and as a message prefix for the rest, which
         * go under "MXLog".
         */
        private const val TAG: String = "BaseFragment"
    }

    /**
     * Set in onCreateView; reading it earlier, for example from onCreate, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding
        protected set

    /**
     * One callback object per fragment instance, registered on a shared manager. With two
     * BaseFragments attached to the same manager, each event is logged twice, once by each
     * instance's callback. The activity in every message is read from this outer fragment through
     * ?.let, so it prints null when that fragment has no host.
     */
    private val lifecycle = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPreCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentPreCreated(fm, f, savedInstanceState)
            Log.d(
                TAG,
                "FragmentLifecycle--->onFragmentPreCreated-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentCreated-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentActivityCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentActivityCreated-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentViewCreated-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentStarted-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentResumed-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentPaused-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentStopped-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentSaveInstanceState(
            fm: FragmentManager,
            f: Fragment,
            outState: Bundle
        ) {
            super.onFragmentSaveInstanceState(fm, f, outState)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentSaveInstanceState-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentViewDestroyed(fm, f)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentViewDestroyed-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentDestroyed(fm, f)
            Log.d(
                "MXLog",
                "$TAG: ------> FragmentLifecycle--->onFragmentDestroyed-->${f::class.java.simpleName}-->activity: ${activity?.let {
                    it::class.java.simpleName
                }}"
            )
        }
    }

    /**
     * Returns the activity's inflater instead of the one the fragment would otherwise build, so
     * the activity's factory handles this fragment's tags. requireActivity throws
     * IllegalStateException if the fragment is not attached.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return requireActivity().layoutInflater
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater here is the one from onGetLayoutInflater, so the binding's views pass
        // through the activity's factory.
        binding = getLayoutBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after onCreateView, so binding is already assigned when subclasses use it.
        onInit(view, savedInstanceState)
    }

    abstract fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Binding

    abstract fun onInit(view: View, savedInstanceState: Bundle?)

    /**
     * Registers after super.onAttach on the manager this fragment was added to. With recursive set
     * to true, fragments in nested child managers are reported as well.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentManager?.registerFragmentLifecycleCallbacks(lifecycle, true)
        Log.d(
            "MXLog",
            "$TAG: ------> FragmentLifecycle--->onFragmentAttach-->${javaClass.simpleName}-->activity: ${activity?.let {
                it::class.java.simpleName
            }}"
        )
    }

    override fun onDetach() {
        // Unregistered before super.onDetach, pairing with onAttach so the callback stops when
        // this fragment leaves. If fragmentManager is null, the safe call skips the removal
        // entirely.
        fragmentManager?.unregisterFragmentLifecycleCallbacks(lifecycle)
        Log.d(
            "MXLog",
            "$TAG: ------> FragmentLifecycle--->onFragmentDetach-->${javaClass.simpleName}-->activity: ${activity?.let {
                it::class.java.simpleName
            }}"
        )
        super.onDetach()
    }
}
