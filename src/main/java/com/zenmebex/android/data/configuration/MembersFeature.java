/*
 * Defines field descriptors that each turn one column of a cursor row into a view inside a member
 * profile layout, and holds the feature's group list. FieldDescriptor.addAndBindView reads the
 * column value, skips empty values unless a subclass opts in, inflates the descriptor's layout,
 * lets the subclass bind the value, and only then attaches the view to the target subgroup. The
 * photo descriptor treats the value as an image URL, the text descriptor sets text and color, and
 * the labeled descriptor fills a label before delegating to the text binding.
 */
package com.zenmebex.android.data.configuration;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.util.CursorHelper;
import com.zenmebex.android.util.UI;
import com.zenmebex.android.widget.WebImageView;

public class MembersFeature extends BasicFeature {

	GroupList groups;

	public GroupList getGroups() {
		return groups;
	}

	public static abstract class FieldDescriptor {
		protected final String columnName;
		protected int viewGroupId, viewLayoutId;

		public FieldDescriptor(String columnName, int viewLayoutId, int viewGroupId) {
			this.columnName = columnName;
			this.viewLayoutId = viewLayoutId;
			this.viewGroupId = viewGroupId;
		}

		/**
		 * The container must hold a ViewGroup with viewGroupId; findViewById returns null
		 * otherwise, and addView then fails with a NullPointerException.
		 */
		public void addAndBindView(Context context, GatheringDesign gatheringDesign, ViewGroup container, CursorHelper cursor) {
			String value = cursor.getString(columnName);
			// TextUtils.isEmpty is true for both null and "", so a missing column value adds
			// nothing unless shouldAddEmptyFields is overridden.
			if (TextUtils.isEmpty(value) && !shouldAddEmptyFields())
				return;
			ViewGroup viewGroup = (ViewGroup) container.findViewById(viewGroupId);
			View view = createView(LayoutInflater.from(context), viewGroup);
			bindView(context, gatheringDesign, view, value);
			viewGroup.addView(view);
		}

		/**
		 * Subclasses that return true here must accept a null or empty value in bindView.
		 */
		protected boolean shouldAddEmptyFields() {
			return false;
		}

		/**
		 * attachToRoot is false so the parent only supplies layout params; the view is attached
		 * once, by addView, after it has been bound.
		 */
		protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
			return inflater.inflate(viewLayoutId, viewGroup, false);
		}

		public String getColumnName() {
			return columnName;
		}

		protected abstract void bindView(Context context, GatheringDesign gatheringDesign, View view, String value);
	}

	public static class PhotoFieldDescriptor extends FieldDescriptor {
		public PhotoFieldDescriptor(String columnName, int viewGroupId) {
			super(columnName, R.layout.profile_field_photo, viewGroupId);
		}

		/**
		 * The inflated root of profile_field_photo is cast straight to WebImageView, so that
		 * layout's root must be one.
		 */
		@Override
		protected void bindView(Context context, GatheringDesign gatheringDesign, View view, String value) {
			((WebImageView) view).setImageURL(value);
		}
	}

	public static class TextFieldDescriptor extends FieldDescriptor {
		private ColorMap.TextColor textColor;

		public TextFieldDescriptor(String columnName, int viewGroupId) {
			this(columnName, viewGroupId, ColorMap.TextColor.BODY);
		}

		/**
		 * The two-argument constructor passes BODY; LabeledTextFieldDescriptor only uses that one,
		 * so its value text is always BODY colored.
		 */
		public TextFieldDescriptor(String columnName, int viewGroupId, ColorMap.TextColor textColor) {
			super(columnName, R.layout.profile_field_text, viewGroupId);
			this.textColor = textColor;
		}

		@Override
		protected void bindView(Context context, GatheringDesign gatheringDesign, View view, String value) {
			TextView textView = (TextView) view.findViewById(R.id.value);

			textView.setText(value);
			UI.setTextColor(gatheringDesign.getColors(), textView, textColor);
		}
	}

	public static class LabeledTextFieldDescriptor extends TextFieldDescriptor {
		protected final String label;

		public LabeledTextFieldDescriptor(String columnName, String label, int viewGroupId) {
			super(columnName, viewGroupId);
			this.label = label;
		}

		/**
		 * The label is set and colored TERTIARY first; super.bindView then fills R.id.value in the
		 * same inflated view.
		 */
		@Override
		protected void bindView(Context context, GatheringDesign gatheringDesign, View view, String value) {
			TextView labelTextView = (TextView) view.findViewById(R.id.label);

			labelTextView.setText(label);
			UI.setTextColor(gatheringDesign.getColors(), labelTextView, ColorMap.TextColor.TERTIARY);

			super.bindView(context, gatheringDesign, view, value);
		}
	}

}
