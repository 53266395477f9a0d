/*
 * Turns alternating identifier and label arguments into a GroupList and puts it on the gathering's
 * members feature in place of its groups.
 */
package com.zenmebex.android.data.configuration;

/**
 * Sets the members feature's groups of a loaded gathering: identifier, label, identifier, ...
 */
public class Groups {
	public static void set(Gathering gathering, String... identifiersAndLabels) {
		GroupList groups = new GroupList();
		// An odd argument count throws ArrayIndexOutOfBoundsException when it reads the last
		// label.
		for (int i = 0; i < identifiersAndLabels.length; i += 2) {
			GroupList.Group group = new GroupList.Group();
			group.identifier = identifiersAndLabels[i];
			group.label = identifiersAndLabels[i + 1];
			groups.add(group);
		}
		((MembersFeature) gathering.getFeature("members")).groups = groups;
	}
}
