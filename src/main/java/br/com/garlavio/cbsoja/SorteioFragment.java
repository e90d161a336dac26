/*
 * Lists the sponsors held in the application object's mPatrocinador model. Tapping any entry opens
 * CaptureActivity with a slide animation, and the same activity opens for every sponsor.
 */
package br.com.garlavio.cbsoja;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.garlavio.cbsoja.adapter.ISorteioCaller;
import br.com.garlavio.cbsoja.adapter.SorteioAdapter;
import br.com.garlavio.cbsoja.entity.PatrocinadorEntity;
import br.com.garlavio.cbsoja.helpers.ActionbarHelper;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.mercosoja.R;

public class SorteioFragment extends Fragment implements ISorteioCaller {

    private Globals mGlobals;
    private ListView mList;
    private SorteioAdapter mAdapter;

    public SorteioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sorteio, container, false);

        ActionbarHelper.setTitle(getActivity(), getActivity().getString(R.string.sorteio));

        mGlobals = (Globals)getActivity().getApplicationContext();

        mList = (ListView)rootView.findViewById(R.id.sorteio_list);

        // mPatrocinador must already be set when this view is created, since its list is
        // dereferenced here and handed to the adapter as is.
        mAdapter = new SorteioAdapter(getActivity(), mGlobals.mPatrocinador.list, this);
        mList.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onItemSelected(PatrocinadorEntity entity) {
        // The chosen entity is not put into the intent, so every item starts the same screen with
        // no data about which sponsor was picked.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
    }
}
