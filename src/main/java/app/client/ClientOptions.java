package app.client;

/**
 * The options that ClientFactory takes; the client itself reads its options from the client settings.
 */
final class ClientOptions
{
}
