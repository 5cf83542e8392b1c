/*
 * Lists FAQ entries whose question and answer texts come from two parallel array resources matched
 * by position, and each row is a FAQView that toggles open or closed when tapped. The adapter
 * obtains both TypedArrays when onCreateView builds it, and onDestroyView recycles them, so each
 * new view hierarchy gets a fresh adapter.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.ui.FAQView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FaqFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FaqFragment extends Fragment {

    private QuestionAdapter adapter;

    public static FaqFragment newInstance() {
        FaqFragment fragment = new FaqFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.adscend_fragment_faq, container, false);

        ListView data = (ListView)v.findViewById(R.id.fragment_faq_list);
        adapter = new QuestionAdapter();
        data.setAdapter(adapter);
        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because getView only ever returns rows inflated from the FAQ item
                // layout.
                FAQView answerView = (FAQView) view;
                answerView.toggle();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycling releases the TypedArrays; the adapter is cleared so the recycled arrays are
        // not used again, and onCreateView builds a new one.
        if (adapter != null) {
            adapter.questions.recycle();
            adapter.answers.recycle();
            adapter = null;
        }
    }

    /**
     * getCount follows the questions array, so the answers array needs at least as many entries
     * for every row to get an answer.
     */
    class QuestionAdapter extends BaseAdapter {

        private TypedArray questions, answers;

        public QuestionAdapter() {
            this.questions = getResources().obtainTypedArray(R.array.support_questions);
            this.answers = getResources().obtainTypedArray(R.array.support_answers);
        }

        public Object getItem(int paramInt)
        {
            // Items are identified only by position; getView reads the row text straight from the
            // arrays.
            return Integer.valueOf(paramInt);
        }

        public int getCount()
        {
            return this.questions.length();
        }

        public long getItemId(int paramInt)
        {
            return paramInt;
        }

        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {

            FAQView questionView = (FAQView) paramView;

            // A recycled row is reused, and only a missing one is inflated, without a parent.
            if (questionView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                questionView = (FAQView)inflater.inflate(R.layout.adscend_list_item_faq, null);
            }

            String title = this.questions.getString(paramInt);
            String content = this.answers.getString(paramInt);

            // setModel followed by refresh rebinds the texts, which a reused row needs because it
            // still holds another entry's content.
            questionView.setModel(title, content);
            questionView.refresh();
            return questionView;
        }
    }
}
