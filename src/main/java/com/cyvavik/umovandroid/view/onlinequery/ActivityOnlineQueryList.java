/*
 * Lists the items of an online query result that arrives as a serializable Intent extra, titled
 * from the "onlineQuery.title" language key. Selecting a row runs
 * ActionActivityOnlineQueryListSelect with that row's item, and adapter button clicks are ignored.
 */
package com.cyvavik.umovandroid.view.onlinequery;

import android.os.Bundle;

import com.cyvavik.umovandroid.action.onlinequery.ActionActivityOnlineQueryListSelect;
import com.cyvavik.umovandroid.adapter.ListItemOnlineQueryListAdapter;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTListActivity;

public class ActivityOnlineQueryList extends TTListActivity {

   /**
    * Intent extra key under which the launching code must put the ResultTypeOnlineQuery.
    */
   public static final String ID_EXTRA_RESULT_TYPE_ONLINE_QUERY = "ID_EXTRA_RESULT_TYPE_ONLINE_QUERY";
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The title is set before the adapter, so the updateTitle call inside setListAdapter
      // re-applies it.
      setTitle(LanguageService.getValue(this, "onlineQuery.title"));
      // If the extra is missing, resultType is null and the getItems call below fails.
      ResultTypeOnlineQuery resultType = (ResultTypeOnlineQuery) getIntent().getSerializableExtra(ID_EXTRA_RESULT_TYPE_ONLINE_QUERY);

      ListItemOnlineQueryListAdapter adapter = 
              new ListItemOnlineQueryListAdapter(this, resultType.getItems());
      setListAdapter(adapter);
   }
   
   @Override
   public void onAdapterButtonClick(int position) {
      return;
   }

   @Override
   public void onItemSelect(int position) {
      // The position indexes the adapter, whose items are cast to ListItemOnlineQuery.
      new ActionActivityOnlineQueryListSelect(this, 
              (ListItemOnlineQuery) getListAdapter().getItem(position)).executeSafety();
   }
}
