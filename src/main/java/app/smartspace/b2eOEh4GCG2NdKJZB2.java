package app.smartspace;

/**
 * The service client that asks the converter factories.
 */
public class b2eOEh4GCG2NdKJZB2 {
}
