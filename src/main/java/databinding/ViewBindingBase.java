/*
 * Abstract base that adds no members to RootViewProvider, leaving getRoot to subclasses.
 */
package databinding;

import binding.RootViewProvider;

public abstract class ViewBindingBase implements RootViewProvider {
}
