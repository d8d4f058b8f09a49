/*
 * Deals the card indices into a shuffled, face-down grid and collects distinct taps until the
 * reading's count is reached, then sends the picked cards to TarotResult and closes. deck maps
 * each grid position to an index into card_keys, and picked records the chosen indices in tap
 * order. The adapter and the click listener both read these two lists, so a picked card stays
 * hidden whenever its view is rebound. The same index reads card_keys and card_names, so the two
 * arrays must share order, and card_names must be at least as long.
 */
package com.evmerio.futuretarot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the deck shuffled and face down under the reading's title. The user picks five cards for
 * type "five" or three for type "three"; the last pick opens TarotResult with the picked cards'
 * keys (cardname) and the names shown to the user (cardname2).
 */
public class SelectCardActivity extends AppCompatActivity {
    /**
     * Each grid position holds a card index, not a name.
     */
    private final ArrayList<Integer> deck = new ArrayList<>();
    private final ArrayList<Integer> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);
        final Bundle extras = getIntent().getExtras();
        // Any type other than "five", including a missing one, gives three cards.
        final int needed = "five".equals(extras.getString("type")) ? 5 : 3;
        ((TextView) findViewById(R.id.title)).setText(extras.getString("headlocal"));

        final String[] keys = getResources().getStringArray(R.array.card_keys);
        final String[] names = getResources().getStringArray(R.array.card_names);
        for (int i = 0; i < keys.length; i++) {
            deck.add(i);
        }
        // The shuffle and the picks live only in this instance, so a recreated activity starts
        // over with a new order and no picks.
        Collections.shuffle(deck);

        GridView grid = findViewById(R.id.cardgrid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return deck.size();
            }

            @Override
            public Object getItem(int position) {
                return deck.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are recycled, so image and visibility are set on every bind, not only on
                // creation.
                ImageView card = convertView != null ? (ImageView) convertView : new ImageView(SelectCardActivity.this);
                card.setImageResource(R.drawable.cardback);
                card.setAdjustViewBounds(true);
                // INVISIBLE rather than GONE keeps the empty slot, so the other cards do not move.
                card.setVisibility(picked.contains(deck.get(position)) ? View.INVISIBLE : View.VISIBLE);
                return card;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps after the last pick, or on a card already picked, change nothing.
                if (picked.size() == needed || picked.contains(deck.get(position))) {
                    return;
                }
                picked.add(deck.get(position));
                // Hides the tapped view at once; later binds hide it again through picked.
                view.setVisibility(View.INVISIBLE);
                if (picked.size() < needed) {
                    return;
                }
                String[] cardname = new String[needed];
                String[] cardname2 = new String[needed];
                // Picks keep tap order: tapping grid positions 4, 0 and 9 puts the card at
                // position 4 in slot 0 of both arrays.
                for (int i = 0; i < needed; i++) {
                    cardname[i] = keys[picked.get(i)];
                    cardname2[i] = names[picked.get(i)];
                }
                Intent intent = new Intent(SelectCardActivity.this, TarotResult.class);
                intent.putExtra("cardname", cardname);
                intent.putExtra("cardname2", cardname2);
                intent.putExtra("head", extras.getString("head"));
                intent.putExtra("headlocal", extras.getString("headlocal"));
                intent.putExtra("type", extras.getString("type"));
                startActivity(intent);
                // Finishing removes this screen, so Back from the reading does not return to a
                // used deck.
                finish();
            }
        });
    }
}
