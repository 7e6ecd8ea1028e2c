// Stand-in for Google Play services' analytics HitBuilders: the builders the app uses, building
// the hit parameter maps with the real parameter names.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	protected static class HitBuilder<T extends HitBuilder<T>> {

		private final Map<String, String> params = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		protected T set(String name, String value) {
			params.put(name, value);
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("&cd" + index, dimension);
		}

		public T setCustomMetric(int index, float metric) {
			return set("&cm" + index, Float.toString(metric));
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {

		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

		public AppViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class SocialBuilder extends HitBuilder<SocialBuilder> {

		public SocialBuilder() {
			set("&t", "social");
		}

		public SocialBuilder setNetwork(String network) {
			return set("&sn", network);
		}

		public SocialBuilder setAction(String action) {
			return set("&sa", action);
		}

		public SocialBuilder setTarget(String target) {
			return set("&st", target);
		}
	}
}
