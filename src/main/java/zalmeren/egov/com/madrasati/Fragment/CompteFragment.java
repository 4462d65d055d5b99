/*
 * Shows five fixed rows built from values its creator passes in, and makes no request.
 */
package zalmeren.egov.com.madrasati.Fragment;

import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

/**
 * The account: the pupil's names and class, the school and the governorate.
 */
public class CompteFragment extends ListScreenFragment {

    /**
     * Builds its own arguments instead of calling arguments(), so the bundle holds the names,
     * class, school and governorate but no codeuser or codeetab.
     */
    public static CompteFragment newInstance(int sectionNumber, String nom, String prenom, String classe, String etab, String gov) {
        CompteFragment fragment = new CompteFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("nom", nom);
        args.putString("prenom", prenom);
        args.putString("classe", classe);
        args.putString("etab", etab);
        args.putString("gov", gov);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rows are set in onViewCreated, where getView is no longer null, so show always draws
        // them. An absent key prints as "null".
        show(Arrays.asList("اللقب : " + arg("nom"), "الاسم : " + arg("prenom"), "القسم : " + arg("classe"),
                "المؤسسة : " + arg("etab"), "الولاية : " + arg("gov")));
    }
}
