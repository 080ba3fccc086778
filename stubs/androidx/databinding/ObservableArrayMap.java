// Stand-in for androidx.databinding's ObservableArrayMap (data binding runtime, not served): a map
// that tells its callbacks of each key that is put or removed, so bound views follow it.
package androidx.databinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ObservableArrayMap<K, V> extends LinkedHashMap<K, V> implements ObservableMap<K, V> {
    private final List<OnMapChangedCallback<? extends ObservableMap<K, V>, K, V>> callbacks = new ArrayList<>();

    @Override
    public void addOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void removeOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        callbacks.remove(callback);
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        notifyChange(key);
        return old;
    }

    @Override
    public V remove(Object key) {
        boolean had = containsKey(key);
        V old = super.remove(key);
        if (had) notifyChange(key);
        return old;
    }

    @Override
    public void clear() {
        List<K> keys = new ArrayList<>(keySet());
        super.clear();
        // One notice per removed key, unlike the library's ObservableArrayMap, which sends a
        // single notice with a null key and none for an empty map.
        for (K key : keys) notifyChange(key);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyChange(Object key) {
        for (OnMapChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onMapChanged(this, key);
        }
    }
}
