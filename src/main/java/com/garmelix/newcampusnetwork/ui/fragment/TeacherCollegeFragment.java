/*
 * Lists recommended teachers for one school and one type, and opens a teacher detail screen when a
 * row is tapped. newInstance stores the type id in the arguments under "ID". initContentView reads
 * that id back, along with the saved school id. initData posts the school id, type id, page index
 * and page size. On a "200" response it replaces the contents of mList, which the adapter and the
 * click handler share. onSuccess uses the adapter, so initView must already have run when the
 * response arrives.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.TeacherCollegeAdapter;
import com.garmelix.newcampusnetwork.bean.TeacherRecommendListBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.TeacherInfoActivity;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherCollegeFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private View mInflate;
    private String mSchoolid;
    private String mTypeid;
    private ArrayList<TeacherRecommendListBean.DataEntity> mList = new ArrayList<>();
    private ListView mLv_fragment_teacher_college;
    private TeacherCollegeAdapter mTeacherCollegeAdapter;
    /**
     * Nothing here changes these values, so only page 1 with 10 rows is ever requested.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * The type id goes under key "ID", the same key initContentView reads back.
     */
    public static TeacherCollegeFragment newInstance(String id) {
        TeacherCollegeFragment fragment = new TeacherCollegeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_teacher_college, null);
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        Bundle arguments = getArguments();
        if(arguments != null){
            // Without arguments mTypeid stays null, and that null is what gets sent as "typeid".
            mTypeid = arguments.getString("ID");
        }
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolid", mSchoolid);
        params.put("typeid", mTypeid);
        // Concatenating with "" turns the numbers into the strings the map needs, for example "1"
        // and "10".
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/teach/rec/getdata.aspx", new FileCallBack<TeacherRecommendListBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, TeacherRecommendListBean teacherRecommendListBean) {
                super.onSuccess(call, response, teacherRecommendListBean);
                if(teacherRecommendListBean != null){
                    String code = teacherRecommendListBean.getCode();
                    // Only a code of "200" touches the list; any other code leaves the rows
                    // already shown.
                    if(code.equals("200")){
                        List<TeacherRecommendListBean.DataEntity> data = teacherRecommendListBean.getData();
                        // Clearing before addAll replaces the rows, so a repeated request does not
                        // duplicate teachers.
                        mList.clear();
                        mList.addAll(data);
                        mTeacherCollegeAdapter.setMlist(mList);
                    }
                }
            }
        }, params);

    }

    @Override
    protected void initView() {
        mLv_fragment_teacher_college = (ListView) mInflate.findViewById(R.id.lv_fragment_teacher_college);
        mTeacherCollegeAdapter = new TeacherCollegeAdapter(mList,getContext());
        mLv_fragment_teacher_college.setAdapter(mTeacherCollegeAdapter);
    }

    @Override
    protected void setListener() {
        mLv_fragment_teacher_college.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList directly because the adapter was built on this same list. The
        // teacher id is passed on to TeacherInfoActivity under "ID".
        String teacid = mList.get(position).getTeacid();
        Bundle bundle = new Bundle();
        bundle.putString("ID",teacid);
        readyGo(TeacherInfoActivity.class,bundle);
    }
}
