/*
 * Bottom sheet that shows a task's description and a list of options, each carrying an action.
 * Tapping an option runs its action and then dismisses the sheet; the close icon only dismisses
 * it. The options must be supplied with setItemList before the view is created, because
 * onCreateView hands the stored list to its adapter.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.BottomSheetListElementsAdapter;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class BottomSheetDialogMenuFragment extends BottomSheetDialogFragment {

    private final Context context;
    private ListView listView;
    private final Task task;
    /**
     * Stays null until setItemList is called; the adapter and the click handler both use this same
     * list.
     */
    private List<SimpleOptionModel> itemList;

    public BottomSheetDialogMenuFragment(Context context, Task task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);

        // Lets the sheet close by back press or a touch outside, as well as through the close
        // icon.
        super.setCancelable(true);

        listView = view.findViewById(R.id.activity_task_list_bottom_sheet_dialog_list_view);
        // Only re-reads the list stored by setItemList, so calling setItemList after the view
        // exists does not change the adapter already shown.
        itemList = this.getItemList();
        BottomSheetListElementsAdapter adapter = new BottomSheetListElementsAdapter(context, R.layout.bottom_sheet_list_elements, itemList);
        listView.setAdapter(adapter);

        TextView textViewTaskDescription = view.findViewById(R.id.fragment_task_execution_footer_dialog_textview_task_description);
        textViewTaskDescription.setText(task.getDescription());

        ImageView imageViewDismiss = view.findViewById(R.id.fragment_task_execution_footer_dialog_imageview_dismiss);
        imageViewDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialogMenuFragment.this.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to the adapter, so the tapped row and
                // the executed action match.
                itemList.get(position).getAction().execute();
                dismiss();
            }
        });

        return view;
    }

    public void setItemList(List<SimpleOptionModel> items) {
        this.itemList = items;
    }


    public List<SimpleOptionModel> getItemList() {
        return itemList;
    }
}
