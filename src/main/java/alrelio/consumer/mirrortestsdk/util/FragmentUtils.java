package alrelio.consumer.mirrortestsdk.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Shows fragment in the container, replacing what is there; with addToBackStack, Back returns to
     * the previous fragment. The fragment's class name is its tag and back-stack name.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                       boolean addToBackStack) {
        // The same class name serves as tag and back-stack name, so findFragmentByTag finds the
        // newest instance of that class.
        String tag = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction transaction =
                fragmentManager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit() runs asynchronously, and it throws if the activity's state has already been
        // saved.
        transaction.commit();
    }
}
