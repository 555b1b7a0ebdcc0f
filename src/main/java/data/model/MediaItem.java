package data.model;

/**
 * Common base of the news content parts, TextItem and VideoItem.
 */
public abstract class MediaItem {

	public MediaItem() {
		super();
	}
}
