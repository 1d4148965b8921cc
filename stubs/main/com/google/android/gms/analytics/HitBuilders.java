// Stand-in for Google Analytics' HitBuilders (served by no registry here): build gives the hit's
// fields.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders
{
    protected static class HitBuilder<T extends HitBuilder<T>>
    {
        /**
         * Fields use plain keys like hitType and category; the library's builders key them by
         * protocol parameters such as &t and &ec.
         */
        private final Map<String, String> fields = new TreeMap<String, String>();

        protected HitBuilder(String hitType)
        {
            fields.put("hitType", hitType);
        }

        @SuppressWarnings("unchecked")
        protected T set(String name, String value)
        {
            fields.put(name, value);
            return (T) this;
        }

        public Map<String, String> build()
        {
            return new TreeMap<String, String>(fields);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder>
    {
        public AppViewBuilder()
        {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder>
    {
        public EventBuilder()
        {
            super("event");
        }

        public EventBuilder setCategory(String category)
        {
            return set("category", category);
        }

        public EventBuilder setAction(String action)
        {
            return set("action", action);
        }

        public EventBuilder setLabel(String label)
        {
            return set("label", label);
        }

        public EventBuilder setValue(long value)
        {
            return set("value", Long.toString(value));
        }
    }
}
