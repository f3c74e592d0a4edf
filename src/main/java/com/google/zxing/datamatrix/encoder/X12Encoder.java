package com.google.zxing.datamatrix.encoder;

public final class X12Encoder extends C40Encoder {
    @Override
    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\u0003');
            return 1;
        } else if (c >= '0' && c <= '9') {
            sb.append((char) ((c - 48) + 4));
            return 1;
        } else if (c >= 'A' && c <= 'Z') {
            sb.append((char) ((c - 65) + 14));
            return 1;
        } else if (c == 13) {
            sb.append('\0');
            return 1;
        } else if (c == '*') {
            sb.append('\u0001');
            return 1;
        } else if (c == '>') {
            sb.append('\u0002');
            return 1;
        } else {
            HighLevelEncoder.illegalCharacter(c);
            throw null;
        }
    }

    @Override
    public int getEncodingMode() {
        return 3;
    }

    @Override
    public void handleEOD(EncoderContext context, StringBuilder sb) {
        context.updateSymbolInfo();
        int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        int length = sb.length();
        context.pos -= length;
        if (context.getRemainingCharacters() > 1 || available > 1 || context.getRemainingCharacters() != available) {
            context.writeCodeword('\u00fe');
        }
        if (context.getNewEncoding() < 0) {
            context.signalEncoderChange(0);
        }
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder sb = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char ch = context.getCurrentChar();
            context.pos++;
            encodeChar(ch, sb);
            if (sb.length() % 3 == 0) {
                writeNextTriplet(context, sb);
                int newMode = HighLevelEncoder.lookAheadTest(context.getMessage(), context.pos, 3);
                if (newMode != 3) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        handleEOD(context, sb);
    }
}
