/*
 * Holds the argument keys and display steps that every list screen uses. newInstance methods fill
 * the arguments, onCreate reads them through arg, and task callbacks end in show or showError.
 */
package zalmeren.egov.com.madrasati.Fragment;

import android.app.ListFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.List;

import zalmeren.egov.com.madrasati.R;

/**
 * A screen that lists rows of text, or the connection message when its task failed. A result that
 * arrives after the screen was replaced is dropped.
 */
public class ListScreenFragment extends ListFragment {

    static Bundle arguments(int sectionNumber, String codeuser, String codeetab) {
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("codeuser", codeuser);
        args.putString("codeetab", codeetab);
        return args;
    }

    String arg(String key) {
        // Returns null for a key that was never put.
        return getArguments().getString(key);
    }

    void show(List<String> rows) {
        // getView is null before onCreateView and after onDestroyView, so a result in either
        // window is skipped instead of touching a missing list.
        if (getView() != null) {
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    }

    void showError() {
        if (getView() != null) {
            setEmptyText(getString(R.string.txt_pb_cnx));
            // Clearing the adapter leaves the list empty, so it shows the message just set as its
            // empty text.
            setListAdapter(null);
        }
    }
}
