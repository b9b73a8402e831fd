package com.cyvavik.umovandroid.fragment.materialdesign;

import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

/**
 * ItemsFragment on the earlier material items screen (ActivityItemsMD), which takes the
 * fragment's news (search bar, section, collected items) through its own methods.
 */
public class ItemsFragmentMD extends ItemsFragment {

	@Override
	protected void registerOnHost() {
		if (getActivity() instanceof ActivityItemsMD) {
			((ActivityItemsMD) getActivity()).setSectionFragmentForItemsAndTasksSearchManagerMD(this);
		}
	}

	@Override
	protected void notifyHostOfSection(Section section) {
		if (getActivity() instanceof ActivityItemsMD) {
			((ActivityItemsMD) getActivity()).configureWithSection(section);
		}
	}

	@Override
	protected void notifyHostOfHistoricals(boolean thereAreHistoricals) {
		if (getActivity() instanceof ActivityItemsMD) {
			((ActivityItemsMD) getActivity()).setThereAreHistoricals(thereAreHistoricals);
		}
	}
}
