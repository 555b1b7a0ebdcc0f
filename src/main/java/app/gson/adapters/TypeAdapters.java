/*
 * Creates, once, the shared adapters and adapter factories for JDK and JSON value types, and
 * exposes each as a public constant. Every constant is assigned exactly once in the static block
 * when the class is first initialized, so all fields are set before any caller can read them.
 * ClassAdapterFactory pairs one class with one SwitchAdapter and a mode number,
 * TwoTypeAdapterFactory pairs a primitive class with its wrapper class, and
 * SwitchTypeAdapterFactory is built from a number alone. Each SwitchAdapter is picked by its
 * integer argument, and each argument from 0 to 27 is used exactly once.
 */
package app.gson.adapters;

import com.google.gson.JsonElement;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Declared abstract and given only static members, so it works as a constant holder and is never
 * instantiated directly.
 */
public abstract class TypeAdapters {

    /**
     * Bound to exactly Class in mode 0, unlike the two factories built with mode 1.
     */
    public static final ClassAdapterFactory CLASS_FACTORY;
    public static final ClassAdapterFactory BITSET_FACTORY;
    /**
     * A standalone adapter that no factory here wraps; BOOLEAN_FACTORY holds a separate adapter
     * instance built with a different number.
     */
    public static final SwitchAdapter BOOLEAN_AS_STRING;

    /**
     * Adapter for boolean types.
     */
    public static final TwoTypeAdapterFactory BOOLEAN_FACTORY;

    /**
     * Adapter for byte types.
     */
    public static final TwoTypeAdapterFactory BYTE_FACTORY;

    /**
     * Adapter for short types.
     */
    public static final TwoTypeAdapterFactory SHORT_FACTORY;

    /**
     * Adapter for integer types.
     */
    public static final TwoTypeAdapterFactory INTEGER_FACTORY;

    /**
     * Adapter for atomic integer.
     */
    public static final ClassAdapterFactory ATOMIC_INTEGER_FACTORY;

    /**
     * Adapter for atomic boolean.
     */
    public static final ClassAdapterFactory ATOMIC_BOOLEAN_FACTORY;

    /**
     * Adapter for atomic integer array.
     */
    public static final ClassAdapterFactory ATOMIC_INTEGER_ARRAY_FACTORY;

    /**
     * LONG, DOUBLE and FLOAT have no factory in this class, unlike byte, short and int, and are
     * exposed only as bare adapters.
     */
    public static final SwitchAdapter LONG;

    public static final SwitchAdapter DOUBLE;

    public static final SwitchAdapter FLOAT;

    /**
     * Adapter for number types.
     */
    public static final ClassAdapterFactory NUMBER_FACTORY;

    /**
     * Adapter for character types.
     */
    public static final TwoTypeAdapterFactory CHARACTER_FACTORY;

    /**
     * BIG_DECIMAL and BIG_INTEGER are also bare adapters with no factory here.
     */
    public static final SwitchAdapter BIG_DECIMAL;

    public static final SwitchAdapter BIG_INTEGER;

    /**
     * The String adapter factory.
     */
    public static final ClassAdapterFactory STRING_FACTORY;

    /**
     * The String builder adapter factory.
     */
    public static final ClassAdapterFactory STRING_BUILDER_FACTORY;

    /**
     * The String buffer adapter factory.
     */
    public static final ClassAdapterFactory STRING_BUFFER_FACTORY;

    /**
     * The URL adapter factory.
     */
    public static final ClassAdapterFactory URL_FACTORY;

    /**
     * The URI adapter factory.
     */
    public static final ClassAdapterFactory URI_FACTORY;

    /**
     * The Inet address adapter factory.
     */
    public static final ClassAdapterFactory INET_ADDRESS_FACTORY;

    /**
     * The UUID adapter factory.
     */
    public static final ClassAdapterFactory UUID_FACTORY;

    /**
     * Adapter for currency.
     */
    public static final ClassAdapterFactory CURRENCY_FACTORY;

    /**
     * Built from the number 5 alone, with no class or adapter, unlike the class-bound factories.
     */
    public static final SwitchTypeAdapterFactory SWITCH_FACTORY;

    /**
     * Uses the one-argument TwoTypeAdapterFactory constructor, so it receives no class pair,
     * unlike the other TwoTypeAdapterFactory fields.
     */
    public static final TwoTypeAdapterFactory CALENDAR_FACTORY;

    /**
     * The Locale adapter factory.
     */
    public static final ClassAdapterFactory LOCALE_FACTORY;

    /**
     * Adapter for json elements.
     */
    public static final SwitchAdapter JSON_ELEMENT;

    /**
     * The Json element adapter factory.
     */
    public static final ClassAdapterFactory JSON_ELEMENT_FACTORY;

    /**
     * The raw-type warning is suppressed on this field; like SWITCH_FACTORY, it is built from a
     * number only.
     */
    @SuppressWarnings("rawtypes")
    public static final SwitchTypeAdapterFactory ENUM_FACTORY;

    static {
        // Only the factories given a nullSafe() wrapper get one: Class, BitSet, the three atomic
        // types and Currency. Every other factory receives its adapter unwrapped.
        CLASS_FACTORY = new ClassAdapterFactory(Class.class, new SwitchAdapter(10).nullSafe(), 0);
        BITSET_FACTORY = new ClassAdapterFactory(BitSet.class, new SwitchAdapter(20).nullSafe(), 0);
        // The boolean adapter stays a local, so it can be reached only through BOOLEAN_FACTORY,
        // while BOOLEAN_AS_STRING is public on its own.
        final SwitchAdapter booleanAdapter = new SwitchAdapter(21);
        BOOLEAN_AS_STRING = new SwitchAdapter(22);
        BOOLEAN_FACTORY = new TwoTypeAdapterFactory(boolean.class, Boolean.class, booleanAdapter);
        BYTE_FACTORY = new TwoTypeAdapterFactory(byte.class, Byte.class, new SwitchAdapter(23));
        SHORT_FACTORY = new TwoTypeAdapterFactory(short.class, Short.class, new SwitchAdapter(24));
        INTEGER_FACTORY = new TwoTypeAdapterFactory(int.class, Integer.class, new SwitchAdapter(25));
        ATOMIC_INTEGER_FACTORY = new ClassAdapterFactory(AtomicInteger.class, new SwitchAdapter(26).nullSafe(), 0);
        ATOMIC_BOOLEAN_FACTORY = new ClassAdapterFactory(AtomicBoolean.class, new SwitchAdapter(27).nullSafe(), 0);
        ATOMIC_INTEGER_ARRAY_FACTORY = new ClassAdapterFactory(AtomicIntegerArray.class, new SwitchAdapter(0).nullSafe(), 0);
        LONG = new SwitchAdapter(1);
        DOUBLE = new SwitchAdapter(2);
        FLOAT = new SwitchAdapter(3);
        NUMBER_FACTORY = new ClassAdapterFactory(Number.class, new SwitchAdapter(4), 0);
        CHARACTER_FACTORY = new TwoTypeAdapterFactory(char.class, Character.class, new SwitchAdapter(5));
        // The string adapter is likewise a local and can be reached only through STRING_FACTORY.
        final SwitchAdapter stringAdapter = new SwitchAdapter(6);
        BIG_DECIMAL = new SwitchAdapter(7);
        BIG_INTEGER = new SwitchAdapter(8);
        STRING_FACTORY = new ClassAdapterFactory(String.class, stringAdapter, 0);
        STRING_BUILDER_FACTORY = new ClassAdapterFactory(StringBuilder.class, new SwitchAdapter(9), 0);
        STRING_BUFFER_FACTORY = new ClassAdapterFactory(StringBuffer.class, new SwitchAdapter(11), 0);
        URL_FACTORY = new ClassAdapterFactory(URL.class, new SwitchAdapter(12), 0);
        URI_FACTORY = new ClassAdapterFactory(URI.class, new SwitchAdapter(13), 0);
        // mode 1 also matches subtypes
        INET_ADDRESS_FACTORY = new ClassAdapterFactory(InetAddress.class, new SwitchAdapter(14), 1);
        UUID_FACTORY = new ClassAdapterFactory(UUID.class, new SwitchAdapter(15), 0);
        CURRENCY_FACTORY = new ClassAdapterFactory(Currency.class, new SwitchAdapter(16).nullSafe(), 0);
        SWITCH_FACTORY = new SwitchTypeAdapterFactory(5);
        CALENDAR_FACTORY = new TwoTypeAdapterFactory(new SwitchAdapter(17));
        LOCALE_FACTORY = new ClassAdapterFactory(Locale.class, new SwitchAdapter(18), 0);
        JSON_ELEMENT = new SwitchAdapter(19);
        // The same JSON_ELEMENT instance serves both as a public field and inside this mode-1
        // factory, so changing one changes both.
        JSON_ELEMENT_FACTORY = new ClassAdapterFactory(JsonElement.class, JSON_ELEMENT, 1);
        ENUM_FACTORY = new SwitchTypeAdapterFactory(6);
    }
}
