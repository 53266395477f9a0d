/*
 * Reads the member directory's groups from one JSON array, each group an identifier and a label.
 */
package com.zenmebex.android.data.configuration;

import java.util.ArrayList;

/**
 * The member directory's groups. A group's identifier is a membership_status value.
 */
public class GroupList extends ArrayList<GroupList.Group> {
	public static class Group {
		String identifier, label;

		public String getIdentifier() {
			return identifier;
		}

		public String getLabel() {
			return label;
		}
	}
}
