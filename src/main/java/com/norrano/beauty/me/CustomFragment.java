/*
 * Shows a ListView of RecommendEntity items. newInstance stores the list under the "data" argument
 * key, and onCreateView reads it back and hands it, with the shared universal ImageLoader
 * instance, to a MyDoctorAdapter. onCreateView uses getArguments() without a null check, so the
 * fragment must be created through newInstance.
 */
package com.norrano.beauty.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellevan.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomFragment extends Fragment {

    private ArrayList<RecommendEntity> datas;

    private View mView;

    private MyDoctorAdapter adapter;
    private ListView listView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the XML layout params of the root are not resolved against the
        // container.
        mView = inflater.inflate(R.layout.fragment_view, null, false);

        datas = getArguments().getParcelableArrayList("data");

        listView = (ListView) mView.findViewById(R.id.listview);
        // 使用ImageLoader加载网络图片
        adapter = new MyDoctorAdapter(getActivity(),ImageLoader.getInstance(), datas);

        listView.setAdapter(adapter);
        return mView;
    }

    public static CustomFragment newInstance(ArrayList<RecommendEntity> recommend) {
        CustomFragment customFragment = new CustomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", recommend);
        customFragment.setArguments(bundle);
        return customFragment;
    }
}
