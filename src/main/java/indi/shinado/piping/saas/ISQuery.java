package indi.shinado.piping.saas;

import java.util.Date;

/**
 * Conditions are added to this query and it is returned, so a chain and separate calls build the
 * same query.
 */
public interface ISQuery {
    ISQuery equalTo(String key, Object value);

    ISQuery greaterThan(String key, Date date);

    ISQuery lessThan(String key, Date date);

    ISQuery orderByDescending(String key);

    ISQuery limit(int limit);

    void find(IFoundCallback callback);
}
