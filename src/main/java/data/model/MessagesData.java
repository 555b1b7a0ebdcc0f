/*
 * Bundles four lists into one value: messages, notifications, news and instructions, the last two
 * both of NewsItem. Equality is list equality, so element order and every element matter.
 */
package data.model;

import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public final class MessagesData {

	public final List<NewsItem> instructions;

	public final List<Message> messages;

	public final List<NewsItem> news;

	public final List<Notification> notifications;

	/**
	 * The lists are stored as given, not copied. Later changes to a caller's list show through
	 * here and change what equals and hashCode return.
	 */
	public MessagesData(final ArrayList<Message> messages, final ArrayList<Notification> notifications, final ArrayList<NewsItem> news,
					 	final ArrayList<NewsItem> instructions) {
		super();
		this.messages = messages;
		this.notifications = notifications;
		this.news = news;
		this.instructions = instructions;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof MessagesData)) return false;

		final MessagesData messagesData = (MessagesData) other;

		if (!Objects.equals(messages, messagesData.messages)) return false;
		if (!Objects.equals(notifications, messagesData.notifications)) return false;
		if (!Objects.equals(news, messagesData.news)) return false;
		if (!Objects.equals(instructions, messagesData.instructions)) return false;
		return true;
	}

	public final int hashCode() {
		// Each list is dereferenced, so all four must be non-null for hashing. They combine as
		// ((messages * 31 + notifications) * 31 + news) * 31 + instructions.
		return instructions.hashCode() + (news.hashCode() + (notifications.hashCode() +
				messages.hashCode() * 31) * 31) * 31;
	}

	public final String toString() {
		return "MessagesData(messages=" + messages + ", notifications=" + notifications + ", news=" + news +
				", instructions=" + instructions + ")";
	}
}
