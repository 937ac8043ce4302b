package unnamed;

/**
 * Where the signed-in user is kept between launches.
 */
public interface UserStore {
    User2 getUser();

    void setUser(User2 user);

    boolean isProfileSetupRequired();

    void setProfileSetupRequired(boolean required);

    default void save(User2 user) {
        setUser(user);
    }

    default void saveUser(User2 user) {
        setUser(user);
    }
}
