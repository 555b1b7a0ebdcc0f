package ge.tvg.data.db;

import A1.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w1.d;
import w1.l_2;
import w1.s_2;

import data.messages.MessageDatabaseValidator;
import data.messages.MessageDao;
import data.messages.NotificationDao;

public final class DB_Impl extends DB {
    /**
     * Volatile so the unlocked read in the getter sees a fully built DAO.
     */
    public volatile MessageDao _messageDao;
    public volatile NotificationDao _notificationDao;

    @Override
    public final l_2 b() {
        final HashMap shadowTables = new HashMap(0);
        final HashMap viewTables = new HashMap(0);

        // Registers the "messages" and "notifications" tables, with empty shadow and view maps.
        return new l_2(this, shadowTables, viewTables, "messages", "notifications");
    }

    @Override
    public final Map g() {
        final HashMap converters = new HashMap();

        // Both DAOs map to empty lists.
        converters.put(MessageDao.class, Collections.emptyList());
        converters.put(NotificationDao.class, Collections.emptyList());

        return converters;
    }

    @Override
    public final c c(d configuration) {

        // The validator is bound to this database and handed to the open helper.
        MessageDatabaseValidator validator = new MessageDatabaseValidator(this);

        final s_2 openHelper = new s_2(configuration, validator);

        final Context context = configuration.a;

        return new androidx.sqlite.db.framework.d(context, configuration.b, openHelper);
    }

    @Override
    public final List d(final LinkedHashMap autoMigrationSpecs) {
        // Returns no entries; the spec map is not read.
        return new ArrayList();
    }

    @Override
    public final Set f() {
        return new HashSet();
    }

    @Override
    public final MessageDao getMessageDao() {
        // Double-checked locking: the locked recheck keeps one DAO per database even when threads
        // race on first use.
        if (_messageDao != null) {
            return _messageDao;
        }
        synchronized (this) {
            if (_messageDao == null) {

                _messageDao = new MessageDao(this);
            }
            return _messageDao;
        }
    }

    @Override
    public final NotificationDao getNotificationDao() {
        // Same double-checked locking as getMessageDao.
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationDao(this);
            }
            return this._notificationDao;
        }
    }

}
