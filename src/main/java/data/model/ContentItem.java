/*
 * Common abstract base for list entries such as DateItem and DataWrapper.
 */
package data.model;

public abstract class ContentItem {

	public ContentItem() {
		super();
	}
}
