package binding;

import androidx.viewbinding.ViewBinding;

/**
 * The view binding contract of the hand-written bindings: getRoot returns the inflated root.
 */
public interface RootViewProvider extends ViewBinding {
}
