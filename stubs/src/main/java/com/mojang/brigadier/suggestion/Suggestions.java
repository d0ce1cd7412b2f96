// Stand-in for Brigadier's Suggestions (stubs/).
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) { this.list = list; }
    public List<Suggestion> getList() { return list; }

    // Joins several results, without duplicates, sorted by text.
    public static Suggestions merge(Collection<Suggestions> all) {
        // Texts equal except for case keep only the first one seen here; the library keeps both.
        TreeMap<String, Suggestion> byText = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Suggestions s : all) for (Suggestion x : s.list) byText.putIfAbsent(x.getText(), x);
        return new Suggestions(List.copyOf(byText.values()));
    }
}
