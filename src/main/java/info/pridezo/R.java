package info.pridezo;

public final class R {
}
