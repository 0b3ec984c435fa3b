package app.client;

/**
 * The options that UnsupportedClientFactory takes.
 */
final class UnsupportedClientOptions
{
}
