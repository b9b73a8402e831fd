/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter, which no registry serves, written
 * from its callers (fragment/materialdesign/TaskFragment, view/ActivityActivities and the sections
 * under view/larepublica).
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * The layouts of a section: its items', and optionally its header's and footer's. A section has a
 * header or a footer only when its layout is given.
 */
public final class SectionParameters {

	final int itemResourceId;
	final Integer headerResourceId;
	final Integer footerResourceId;

	private SectionParameters(Builder builder) {
		this.itemResourceId = builder.itemResourceId;
		this.headerResourceId = builder.headerResourceId;
		this.footerResourceId = builder.footerResourceId;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {

		private Integer itemResourceId;
		private Integer headerResourceId;
		private Integer footerResourceId;

		private Builder() {
		}

		public Builder itemResourceId(int itemResourceId) {
			this.itemResourceId = itemResourceId;
			return this;
		}

		public Builder headerResourceId(int headerResourceId) {
			this.headerResourceId = headerResourceId;
			return this;
		}

		public Builder footerResourceId(int footerResourceId) {
			this.footerResourceId = footerResourceId;
			return this;
		}

		public SectionParameters build() {
			if (itemResourceId == null)
				throw new IllegalStateException("A section needs an item layout");
			return new SectionParameters(this);
		}
	}
}
