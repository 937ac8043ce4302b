package unnamed;

/**
 * Applies mapper to each item. A null result or a thrown exception is handed to g instead of being
 * passed on.
 */
public final class MapOperator<T, U> extends y<T, U> {

    public final sa1<? super T, ? extends U> mapper;

    public MapOperator(g61<T> source, sa1<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void y(te4<? super U> subscriber) {
        // Conditional subscribers get a wrapper that keeps the d(T) path.
        if (subscriber instanceof x90) {
            b.x(new ConditionalMapSubscriber<T, U>((x90<? super U>) subscriber, mapper));
        } else {
            b.x(new MapSubscriber<T, U>(subscriber, mapper));
        }
    }

    public static final class MapSubscriber<T, U> extends mj<T, U> {
        public final sa1<? super T, ? extends U> mapper;

        public MapSubscriber(te4<? super U> subscriber, sa1<? super T, ? extends U> mapper) {
            super(subscriber);
            this.mapper = mapper;
        }

        @Override
        public void c(T t) {
            // When d is set, the item is dropped without calling mapper.
            if (d) {
                return;
            }

            // When e is nonzero, null is forwarded and mapper is not applied here.
            if (e != 0) {
                a.c(null);
                return;
            }

            U v;

            try {
                v = mn2.d(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                g(ex);
                return;
            }

            a.c(v);
        }

        @Override
        public U poll() {
            T t = c.poll();
            // A null from c yields null. Exceptions thrown by mapper are not caught here and reach
            // the caller of poll.
            return t != null ? mn2.d(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return h(mode);
        }
    }

    public static final class ConditionalMapSubscriber<T, U> extends kj<T, U> {
        public final sa1<? super T, ? extends U> mapper;

        public ConditionalMapSubscriber(x90<? super U> source, sa1<? super T, ? extends U> mapper) {
            super(source);
            this.mapper = mapper;
        }

        @Override
        public void c(T t) {
            if (d) {
                return;
            }

            if (e != 0) {
                a.c(null);
                return;
            }

            U v;

            try {
                v = mn2.d(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                g(ex);
                return;
            }

            a.c(v);
        }

        @Override
        public boolean d(T t) {
            if (d) {
                return false;
            }

            U v;

            try {
                v = mn2.d(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                g(ex);
                return true;
            }

            return a.d(v);
        }

        @Override
        public U poll() {
            T t = c.poll();
            return t != null ? mn2.d(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return h(mode);
        }
    }
}
