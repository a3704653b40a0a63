/*
 * Shared string constants: event names, and the Bundle keys under which Caller.call sends the
 * token and ApplicationInfo.
 */
package com.sytalor.provider;

public interface Sdk {

    String EVENT_DELETED = "DeletedEvent";

    String EVENT_ADDED = "AddedEvent";

    String EVENT_GROUP_DELETED = "GroupDeletedEvent";

    String EVENT_GROUP_ADDED = "GroupAddEvent";

    String LABEL_TOKEN = "token";

    String LABEL_APPLICATION = "application";

}
